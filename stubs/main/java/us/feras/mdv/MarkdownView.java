/*
 * Stand-in for the MarkdownView library (us.feras.mdv), which no registry serves: a WebView that
 * renders a Markdown file to HTML with org.commonmark. Only the members the app calls.
 */
package us.feras.mdv;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MarkdownView extends WebView {
    private static final String ASSET = "file:///android_asset/";

    public MarkdownView(Context context) {
        super(context);
    }

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Renders Markdown text. */
    public void loadMarkdown(String markdown) {
        String html = HtmlRenderer.builder().build().render(Parser.builder().build().parse(markdown));
        loadDataWithBaseURL(ASSET, html, "text/html", "UTF-8", null);
    }

    /** Renders the Markdown file at a url; file:///android_asset/ urls are read from the app's assets. */
    public void loadMarkdownFile(String url) {
        try {
            // Reads on the calling thread; the library loads the file in a background task.
            InputStream in = url.startsWith(ASSET)
                    ? getContext().getAssets().open(url.substring(ASSET.length()))
                    : new URL(url).openStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                loadMarkdown(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            loadMarkdown("");
        }
    }
}
