/*
 * Shows an HTML string passed in the HTML_CONTENTS extra inside a WebView under the app's custom
 * action bar, with a close button that finishes the activity.
 */
package ecs.com.ideacaf;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

public class HtmlViewActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.htmlview_activity);

        Fabric.with(this, new Crashlytics());

        ActionBar appBar = getSupportActionBar();
        appBar.setDisplayShowHomeEnabled(false);
        appBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.custom_actionbar, null);
        appBar.setCustomView(view);
        appBar.setDisplayShowCustomEnabled(true);

        // The content is read through getSerializable and cast, so the extra has to hold a String.
        String htmlContents = (String)getIntent().getExtras().getSerializable("HTML_CONTENTS");

        findViewById(R.id.btnCloseHtmlView).setOnClickListener(this);
        ViewGroup webViewLayout = createWebView(htmlContents);
        LinearLayout scrollLayout = findViewById(R.id.scrollViewHtml);
        scrollLayout.addView(webViewLayout);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnCloseHtmlView) {
            finish();
        }
    }

    /**
     * Builds a WebView sized to its content, to be placed in the scroll layout; pinch zoom is
     * enabled while the on-screen zoom buttons stay hidden. The string is loaded as UTF-8
     * text/html with a null base URL and a null history URL.
     */
    private ViewGroup createWebView(String html) {
        WebView webView = new WebView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return webView;
    }
}
