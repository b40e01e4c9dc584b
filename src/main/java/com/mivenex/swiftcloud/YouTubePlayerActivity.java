package com.mivenex.swiftcloud;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivenex.smallbeer.R;

import unnamed.AppUtils;

/**
 * Plays a YouTube video in a WebView, using the URL from the "url" extra.
 */
public class YouTubePlayerActivity extends Activity {
	private String videoUrl = "";
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.youtube_player);
		if(AppUtils.checkSession(this)){
			loadVideo();
		}
	}
	
	/**
	 * Reads the "url" extra and takes the id from the "v" parameter, or else from the last path
	 * segment, up to any further parameters. For example, ".../watch?v=abc123" gives "abc123".
	 */
	public void loadVideo(){
		SwiftCloudApplication application = (SwiftCloudApplication) getApplication();
		webView = (WebView)findViewById(R.id.wvYoutube);
		//Video URL passed in by the caller
		videoUrl = getIntent().getStringExtra("url");
		//Video ID follows "?v=" in the YouTube URL
		String videoId = null;
		String html = "";
		try{
					int idIndex = this.videoUrl.lastIndexOf("?v=");
					if(idIndex < 0){
						idIndex = this.videoUrl.lastIndexOf("&v=");
					}
					videoId = idIndex >= 0 ? this.videoUrl.substring(idIndex + 3)
							: this.videoUrl.substring(this.videoUrl.lastIndexOf('/') + 1);
					videoId = videoId.split("[?&#]")[0];
			}catch(Throwable th){
				th.printStackTrace();
			}
			html = buildEmbedHtml(videoId);
			 // Setting the WebViewClient For Loading YouTube Video.
	        webView.setWebViewClient(new WebViewClient());
			webView.setWebChromeClient(new WebChromeClient());
			// The embedded player needs JavaScript and DOM storage enabled.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			// The page is loaded from a string with an empty base URL, so the iframe is the only
			// thing fetched from the network.
			webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
			
				
		}
	
	 //Tricks to extract video id 
		public String extractVideoId(String url) {
			String videoId = null;
			try{
				videoId = url.substring(url.lastIndexOf("?v=") + 3);
			}catch(Throwable th){
				th.printStackTrace();
			}

			return videoId;
		}

		/**
		 * Builds an iframe page for the id. A null id is inserted as the text "null".
		 */
		public String buildEmbedHtml(String videoId) {
			// Escape the id so it cannot break out of the src attribute
			String safeVideoId = videoId != null ? TextUtils.htmlEncode(videoId) : null;

			String embed = "<iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 95%;"
					+" padding:0px; margin:0px\" id=\"ytplayer\" type=\"text/html\""
	                +" src=\"http://www.youtube.com/embed/"+safeVideoId+"?fs=0\""
	                +" frameborder=\"0\">\n"
	                +"</iframe>\n";

			final String htmlContent = embed;
			return htmlContent;
		}
	
	
}
