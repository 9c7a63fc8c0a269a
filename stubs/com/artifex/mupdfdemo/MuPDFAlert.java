// Plain stand-in for the MuPDF library (a renderer), written for this project.
// A document alert: what the app reads from it and the button it answers with.
package com.artifex.mupdfdemo;

public class MuPDFAlert {
	public enum IconType {Error, Warning, Question, Status}
	public enum ButtonGroupType {Ok, OkCancel, YesNo, YesNoCancel}
	public enum ButtonPressed {None, Ok, Cancel, No, Yes}

	public String title;
	public String message;
	public IconType iconType;
	public ButtonGroupType buttonGroupType;
	public ButtonPressed buttonPressed;
}
