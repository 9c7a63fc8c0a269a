/*
 * WebView subclass that, in each of its three constructors, adds a 3-pixel horizontal ProgressBar
 * as a child at its top-left and installs a ProgressChromeClient built on this view. When the page
 * scrolls, the bar moves to the new scroll offset.
 */
package org.AlnoTix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

// WebView加载进度条
public class ProgressWebView extends WebView {
    // 进度条
    ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        initProgressBar();
        setWebChromeClient(new ProgressChromeClient(this));
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar();
        setWebChromeClient(new ProgressChromeClient(this));
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressBar();
        setWebChromeClient(new ProgressChromeClient(this));
    }

    /**
     * 初始化进度条
     */
    private void initProgressBar()
    {
        // 新建进度条，大小3像素
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // The bar fills the width, is 3 px tall and sits at x = 0, y = 0. AbsoluteLayout params
        // are used because onScrollChanged sets x and y directly.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3,0,0);
        progressBar.setLayoutParams(params);
        addView(progressBar);
    }

    /**
     * WebView滚动事件，修改进度条位置
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Children of a WebView scroll with the content, so copying the scroll origin into the
        // bar's position keeps it at the visible top; scrolling down 500 px sets y to 500.
        AbsoluteLayout.LayoutParams lp=(AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x=l;
        lp.y=t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
