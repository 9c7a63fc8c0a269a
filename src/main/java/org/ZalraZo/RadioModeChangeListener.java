/*
 * Keeps a target RadioGroup and a control RadioGroup mutually exclusive. It records the chosen
 * kind of action in FlightPage.tileRetries, whose values 0, 1 and 2 are the cases
 * ConfirmActionDialogListener switches on.
 */
package org.ZalraZo;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class RadioModeChangeListener implements RadioGroup.OnCheckedChangeListener {

    RadioModeChangeListener(final FlightPage flightPage, final RadioGroup radioGroupTarget, final RadioGroup radioGroupControl, final RadioButton radioButtonSkywayModeAdd) {
        mCtx = flightPage;
        mRadioGroupTarget = radioGroupTarget;
        mRadioGroupControl = radioGroupControl;
        mRadioButtonSkywayModeAdd = radioButtonSkywayModeAdd;
    }

    /**
     * 两个 RadioGroup 互斥：选中其中一组时清除另一组的选择，并记录所选操作类型
     * checkedId: radioButton 的id号
     * group: 发生变化的 RadioGroup
     */
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Calling clearCheck on the other group calls back into this method with checkedId -1. The
        // checkedId test and pendingFlag, which is raised around each clearCheck, both make that
        // callback do nothing.
        if ((group != null) && (checkedId >= 0) && (!mCtx.pendingFlag)) {
            if (group == mRadioGroupTarget) {
                mCtx.pendingFlag = true;
                mRadioGroupControl.clearCheck();//选择点航后，把控制按钮都清除
                mCtx.pendingFlag = false;
                // Checking the skyway-add button selects 0, the distance check; any other target
                // button selects 1, the direct target send.
                if (mRadioButtonSkywayModeAdd.isChecked()) {
                    mCtx.tileRetries = 0;
                } else {
                    mCtx.tileRetries = 1;
                }
            } else if (group == mRadioGroupControl) {
                mCtx.pendingFlag = true;
                mRadioGroupTarget.clearCheck();//选择控制按钮后，清除radio
                mCtx.pendingFlag = false;
                // Any control button selects 2, the second confirm dialog.
                mCtx.tileRetries = 2;
            }
        }
    }

    private final FlightPage mCtx;
    private final RadioGroup mRadioGroupTarget;
    private final RadioGroup mRadioGroupControl;
    private final RadioButton mRadioButtonSkywayModeAdd;
}
