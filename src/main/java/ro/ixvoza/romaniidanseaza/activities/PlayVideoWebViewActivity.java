package ro.ixvoza.romaniidanseaza.activities;

import android.app.Activity;
import android.os.Bundle;

import ro.ixvoza.romaniidanseaza.utils.ui.HTML5WebView;

/**
 * Opens the player page given in the "vimeoId" extra in a web view.
 */
public class PlayVideoWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HTML5WebView webView = new HTML5WebView(this);
        webView.loadUrl(getIntent().getStringExtra("vimeoId"));
        setContentView(webView.getLayout());
    }
}
