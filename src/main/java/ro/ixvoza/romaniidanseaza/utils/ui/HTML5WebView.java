package ro.ixvoza.romaniidanseaza.utils.ui;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A WebView with JavaScript on that opens links inside itself. getLayout() is the frame that holds
 * it, to be added to the screen.
 */
public class HTML5WebView extends WebView {

    private FrameLayout layout;

    public HTML5WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        layout = new FrameLayout(context);
        layout.addView(this);
    }

    public FrameLayout getLayout() {
        return layout;
    }
}
