/*
 * Shows a full-screen landscape notice page. It picks a layout for the display size and loads the
 * notice page into a WebView. A background image covers the screen, and its touch handler serves
 * as the button bar. Touches are scaled into the coordinate space of the 480x800 layout and tested
 * against fixed rectangles: a press shows the matching highlight image, and a release hides all
 * highlights and runs that area's action. The progress dialog made at the end of onCreate is shown
 * and hidden by HelloWebViewClient as pages load, and the page script can read two score strings
 * through the "calc" interface.
 */
package calsator.pop.innodis.anen.sns;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import calsator.pop.innodis.anen.Def;
import calsator.pop.innodis.anen.R;
import calsator.pop.innodis.anen.sns.SessionEvents.AuthListener;

import java.util.Random;

public class PopNotice extends Activity {

	/**
	 * The only touch target; the four btnImage views below are highlight overlays toggled by its
	 * touch handler, not buttons with their own listeners.
	 */
	private ImageView bg_image;
	private WebView mWebView;
	private ImageView btnImageBack;
	private ImageView btnImageList;
	private ImageView btnImageFacebookBtn1;
	private ImageView btnImageMe2dayBtn;	
	/**
	 * Passed to the Facebook constructor each time a release lands in the share rectangle.
	 */
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * These three are rebuilt on every release in the share rectangle, so each tap starts from the
	 * saved session rather than from earlier objects.
	 */
	public LoginButton mLoginButton;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	private static final int  DIALOG_PROGRESS = 12;	
	/**
	 * Created at the end of onCreate and used by the back handler, onDestroy and every
	 * HelloWebViewClient callback.
	 */
	ProgressDialog progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// 480x800 uses the base layout. 720x1184 and 800x1232 reuse the 1280-high layouts, and
		// width 752 reuses the 800x1280 layout.
		if (Def.DISPLAY_MODE_WIDTH == 480&&Def.DISPLAY_MODE_HEIGHT == 800) {
			setContentView(R.layout.notice);
		} else {

			switch (Def.DISPLAY_MODE_WIDTH) {
			case 240:
				if (Def.DISPLAY_MODE_HEIGHT == 400)
					setContentView(R.layout.notice240x400);

				break;
			case 320:
				if (Def.DISPLAY_MODE_HEIGHT == 480)
					setContentView(R.layout.notice320x480);

				break;
			case 480:
				if (Def.DISPLAY_MODE_HEIGHT == 854)
					setContentView(R.layout.notice480x854);

				break;
			case 540:
				if (Def.DISPLAY_MODE_HEIGHT == 960)
					setContentView(R.layout.notice540x960);

				break;
			case 600:
				if (Def.DISPLAY_MODE_HEIGHT == 1024)
					setContentView(R.layout.notice600x1024);
				break;
			case 720:
				if (Def.DISPLAY_MODE_HEIGHT == 1280) {
					setContentView(R.layout.notice720x1280);
				} else if (Def.DISPLAY_MODE_HEIGHT == 1184) {
					setContentView(R.layout.notice720x1280);
				}
				break;
			case 800:
				if (Def.DISPLAY_MODE_HEIGHT == 1280) {
					setContentView(R.layout.notice800x1280);
				} else if (Def.DISPLAY_MODE_HEIGHT == 1232) {
					setContentView(R.layout.notice800x1280);
				}
				break;
			case 752:
				if (Def.DISPLAY_MODE_HEIGHT == 1280) {
					setContentView(R.layout.notice800x1280);
				} else if (Def.DISPLAY_MODE_HEIGHT == 1232) {
					setContentView(R.layout.notice800x1280);
				}
				break;
	
			default:
				setContentView(R.layout.notice);
				break;
			}
		}
		// A listed width with an unlisted height gets the default layout too.
		if (findViewById(R.id.img_bg_notice) == null)
			setContentView(R.layout.notice);

		// Relies on the fallback above, which makes sure the loaded layout has img_bg_notice.
		bg_image = (ImageView)this.findViewById(R.id.img_bg_notice);
		
		bg_image.setImageResource(R.drawable.notice_news_bg);

		// An empty click listener still makes the view clickable, so it consumes ACTION_DOWN and
		// keeps getting the ACTION_UP that triggers the actions, even though onTouch returns
		// false.
		bg_image.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
			}
		});
		// Registered before the btnImage fields are assigned further down, which is fine because
		// touch events arrive only after onCreate returns.
		bg_image.setOnTouchListener(new OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float xTouchval = event.getX();
				float yTouchval = event.getY();
				// scale touch coordinates to the 480x800 layout
				if (Def.DISPLAY_MODE_WIDTH == 480&&Def.DISPLAY_MODE_HEIGHT == 800) {
				} else {

					// Each case divides by the display's ratio to the base size as a percentage.
					// On 600x1024, a touch at (250, 512) becomes (250*100/125, 512*100/128) =
					// (200, 400).
					switch (Def.DISPLAY_MODE_WIDTH) {
					case 240:
						if (Def.DISPLAY_MODE_HEIGHT == 320)
						{
							xTouchval = (xTouchval *100) /50;
							yTouchval = (yTouchval *100) /40;
						}
						else if (Def.DISPLAY_MODE_HEIGHT == 400)
						{
							xTouchval = (xTouchval *100) /50;
							yTouchval = (yTouchval *100) /50;
						}
						break;
					case 320:
						if (Def.DISPLAY_MODE_HEIGHT == 480)
						{
							xTouchval = (xTouchval *100) /66;
							yTouchval = (yTouchval *100) /60;
						}
						break;
					case 480:
						if (Def.DISPLAY_MODE_HEIGHT == 854)
						{
							yTouchval = (yTouchval *100) /106;
						}
						break;
					case 540:
						if (Def.DISPLAY_MODE_HEIGHT == 960)
						{
							xTouchval = (xTouchval *100) /112;
							yTouchval = (yTouchval *100) /120;
						}
						break;
					case 600:
						if (Def.DISPLAY_MODE_HEIGHT == 1024)
						{
							xTouchval = (xTouchval *100) /125;
							yTouchval = (yTouchval *100) /128;
						}
						break;
					case 720:
						if (Def.DISPLAY_MODE_HEIGHT == 1280)
						{
							xTouchval = (xTouchval *100) /150;
							yTouchval = (yTouchval *100) /160;
						} else if (Def.DISPLAY_MODE_HEIGHT == 1184) {
							xTouchval = (xTouchval *100) /150;
							yTouchval = (yTouchval *100) /148;
						}
						break;
					case 800:
						if(Def.DISPLAY_MODE_HEIGHT == 1280)
						{
							xTouchval = (xTouchval *100) /166;
							// On 1280- or 1232-high displays, the GALLAXY_NOTE flag picks the
							// vertical divisor: 160 when set, 154 otherwise.
							if(Def.GALLAXY_NOTE) {
								yTouchval = (yTouchval *100) /160;
							}
							else {
								yTouchval = (yTouchval *100) /154;
							}
						}
						else if (Def.DISPLAY_MODE_HEIGHT == 1232) {
							xTouchval = (xTouchval *100) /166;
							if(Def.GALLAXY_NOTE) {
								yTouchval = (yTouchval *100) /160;
							}
							else {
								yTouchval = (yTouchval *100) /154;
							}							
						}
						break;
					case 752:
						if(Def.DISPLAY_MODE_HEIGHT == 1280)
						{
							xTouchval = (xTouchval *100) /166;
							if(Def.GALLAXY_NOTE) {
								yTouchval = (yTouchval *100) /160;
							}
							else {
								yTouchval = (yTouchval *100) /154;
							}
						}
						else if (Def.DISPLAY_MODE_HEIGHT == 1232) {
							xTouchval = (xTouchval *100) /166;
							if(Def.GALLAXY_NOTE) {
								yTouchval = (yTouchval *100) /160;
							}
							else {
								yTouchval = (yTouchval *100) /154;
							}							
						}
						break;						

					// Unlisted sizes leave the coordinates unscaled, matching the default layout
					// they were given.
					default:
						break;
					}
				}
				// Rectangles are tested in order and the first match wins. A point with y between
				// 221 and 240 and x in 13..122 counts as the share area, not the second button.
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN)
				{
			        if ((xTouchval > 13 && xTouchval < 122) && (yTouchval > 131 && yTouchval < 240)) {//Facebook
			        	btnImageFacebookBtn1.setVisibility(View.VISIBLE);
			        }
			        else if ((xTouchval > 13 && xTouchval < 122) && (yTouchval > 221 && yTouchval < 330)) {//Me2Day
			        	btnImageMe2dayBtn.setVisibility(View.VISIBLE);
			        }
			        else if ((127 < xTouchval  && xTouchval < 269) && ( 328 < yTouchval && yTouchval < 464)) {//Prev
			        	btnImageBack.setVisibility(View.VISIBLE);
			        }
			        else if ((660 < xTouchval  && xTouchval < 780) && ( 410 < yTouchval && yTouchval < 480)) {//List
			        	btnImageList.setVisibility(View.VISIBLE);
			        }
				}else if(MotionEvent.ACTION_UP == action)
				{
					// All highlights are hidden first, wherever the finger lifts, so a press
					// dragged off its area leaves nothing shown.
					btnImageFacebookBtn1.setVisibility(View.INVISIBLE);
					btnImageMe2dayBtn.setVisibility(View.INVISIBLE);
					btnImageBack.setVisibility(View.INVISIBLE);
					btnImageList.setVisibility(View.INVISIBLE);
				    if ((xTouchval > 13 && xTouchval < 122) && (yTouchval > 131 && yTouchval < 240)) {//Facebook
				    	Context mContext = getApplicationContext();
				    	mLoginButton = new LoginButton(mContext);
						mFacebook = new Facebook(APP_ID);
						mAsyncRunner = new AsyncFacebookRunner(mFacebook);  						       
				        // Loads any stored session into the new Facebook object. If it is still
				        // valid, the post dialog opens at once; otherwise the login window opens
				        // and SampleAuthListener posts after authentication succeeds.
				        SessionStore.restore(mFacebook, mContext);
				        SessionEvents.addAuthListener(new SampleAuthListener());
				        mLoginButton.init(PopNotice.this, mFacebook);
				        if (mFacebook.isSessionValid()) {	
				        	PostFacebookWrite();
				        } else {
				        	mLoginButton.loginwindow();
				        }
				    }
				    else if ((xTouchval > 13 && xTouchval < 122) && (yTouchval > 221 && yTouchval < 330)) {//Me2Day
				    	Uri uri = null;
				    	// Uppercasing lets "ko" and "KO" both select the Korean page. The page
				    	// opens in whatever app handles ACTION_VIEW.
				    	String languageCode = Def.getLanguageCode(PopNotice.this).toUpperCase();
				    	if (languageCode.compareTo("KO")==0)
				    	{
				    		uri = Uri.parse("http://m.studio.example/twitter_ko.asp");
				    	}
				    	else
				    	{
				    		uri = Uri.parse("http://m.studio.example/twitter.asp");
				    	}
				    	Intent intent = new Intent( Intent.ACTION_VIEW, uri);
				    	startActivity(intent);  
				    }
				    else if ((127 < xTouchval  && xTouchval < 269) && ( 328 < yTouchval && yTouchval < 464)) {//Prev
				    	finish();
				    } 
				    else if ((660 < xTouchval  && xTouchval < 800) && (410 < yTouchval && yTouchval < 480)) {//List
				    	// Loads into the same WebView, so HelloWebViewClient shows the progress
				    	// dialog again.
				    	String urlStr = getUrl("list");					
						mWebView.loadUrl(urlStr);
				    }					    					
				}	
				// Returning false lets bg_image's own touch handling run too, which the empty
				// click listener relies on.
				return false;
			}
			
		});		
		
		// Highlights start hidden and are shown only while a press is down over their rectangle.
		btnImageBack = (ImageView) findViewById(R.id.img_btn_back);
		btnImageBack.setVisibility(View.INVISIBLE);
		
		btnImageList = (ImageView) findViewById(R.id.img_btn_list);
		btnImageList.setVisibility(View.INVISIBLE);		
		
		btnImageFacebookBtn1 = (ImageView) findViewById(R.id.img_btn_facebook1);
		btnImageFacebookBtn1.setVisibility(View.INVISIBLE);
		
		btnImageMe2dayBtn = (ImageView) findViewById(R.id.img_btn_me2day);
		btnImageMe2dayBtn.setVisibility(View.INVISIBLE);
		
		// The first page is the news view; only the list area switches to the list page.
		String urlStr = getUrl("view");		//Notice Board

		mWebView = (WebView) findViewById(R.id.webview_notice);

		mWebView.getSettings().setDefaultZoom(ZoomDensity.FAR);
		mWebView.setInitialScale(100);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		mWebView.getSettings().setJavaScriptEnabled(true);

		// JavaScript를 window.open()으로 여는 창을 허용
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Exposes CalculatorHandler to page script as "calc"; only its @JavascriptInterface
		// methods can be called.
		mWebView.addJavascriptInterface(new CalculatorHandler(), "calc");
		mWebView.loadUrl(urlStr);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setWebViewClient(new HelloWebViewClient());
		// Indeterminate and cancelable. Cancelling hides the share highlights and closes the
		// activity, not just the dialog.
		progressBar = ProgressDialog.show(
				this
				, ""
				, getString(R.string.txt_progress)
				, true
				, true
				, new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						btnImageFacebookBtn1.setVisibility(View.INVISIBLE);
						btnImageMe2dayBtn.setVisibility(View.INVISIBLE);
						finish();
					}
				}
				);
	 }
	
	/**
	 * Added to SessionEvents each time the share area is released. Success posts only if the
	 * session checks as valid; failure closes the whole activity.
	 */
	public class SampleAuthListener implements AuthListener {		 
        @Override
        public void onAuthSucceed() {
            if (mFacebook.isSessionValid()) {
                    PostFacebookWrite();
            }
        }
 
        @Override
        public void onAuthFail(String error) {
            finish();
        }
        /**
         * Opens the given URL in an external viewer through ACTION_VIEW.
         */
        public void goNewUrl(String pUrl)
        {
                    Uri uri = Uri.parse(pUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);              
        }
        
	}
	//Facebook Content
	public void PostFacebookWrite()
	{
		// Hides the share highlights before the dialog covers the screen.
		btnImageFacebookBtn1.setVisibility(View.INVISIBLE);
		btnImageMe2dayBtn.setVisibility(View.INVISIBLE);				
		Random rnd = new Random();	
		String sMessage = "";		
	    int iPic = 1;
		String sLinkUrl="";
		String sMessage_main="";
		
	    // nextInt(30) gives 0..29, so iPic is 1..30. If nextInt returns 6, iPic is 7, image7.png
	    // is attached, and FacebookMsg[7] becomes the headline if non-empty; FacebookMsg needs
	    // indices up to 30.
	    iPic = rnd.nextInt(30) + 1;
	    String tempImage ="";
	    if (iPic>0&&iPic<=30)
	    {
	    	tempImage = "http://www.studio.example/Facebook/image" + iPic +".png";
	    }else
	    {
	    	tempImage = "http://www.studio.example/Facebook/image" + 1 +".png";	    	
	    }
	    if (!SnsApplication.FacebookMsg[iPic].equals(""))
	    {
	    	sMessage_main = SnsApplication.FacebookMsg[iPic];
	    }
	    sLinkUrl = "http://www.studio.example/facebook/forward.asp?"
    	        + "code=" 			+ Def.getNoticeCode(this);
        
        Bundle params = new Bundle();
                
        String lcode=Def.getLanguageCode(this).toUpperCase();	
        // With no stored text for the chosen index, the headline falls back to a fixed Korean or
        // English line chosen by language code.
        if(sMessage_main=="")
        {
	       	   if (lcode.compareTo("KO")==0) {	                           
	       		sMessage_main = "프리미엄급 최고의 전략 디펜스 게임! 디펜지 아스트로!";
	                } else {
	    	        sMessage_main = "Premium Defense Game for Your Mobile Phone! CalsaTor Astro!";
	                }                    	                   
	              }
    // The message parameter stays empty; all visible text goes in the attachment.
    params.putString("message", sMessage);   
    // The attachment JSON is built by concatenation: name is the headline plus a trailing space,
    // href is the forward link, and a single image media entry points at the chosen picture and
    // links to the same forward URL.
    params.putString("attachment", "{\"name\":\"" + sMessage_main + " " + 
    		"\",\"href\":\"" + sLinkUrl + 
    		"\",\"media\":[{\"type\":\"image\",\"src\":\"" +  tempImage + "\",\"href\":\"" + sLinkUrl + "\"}]}");
    // The dialog's result goes to SampleDialogListener.
    mFacebook.dialog(PopNotice.this, "stream.publish", params, new SampleDialogListener());	   
	}
	private DialogInterface.OnCancelListener cancelListener() {
		return null;
	}	

	/**
	 * A post_id in the result means a wall post was made; its absence means the user closed the
	 * dialog without posting. Both cases are only logged.
	 */
	public class SampleDialogListener extends BaseDialogListener {
        @Override
        public void onComplete(Bundle values) {
            final String postId = values.getString("post_id");
            if (postId != null) {
                Log.d("Facebook-Example", "Dialog Success! post_id=" + postId);

            } else {
                Log.d("Facebook-Example", "No wall post made");
            }
        }
    }	
	
	/**
	 * Each getter returns the current SnsApplication value, so the page reads whatever is stored
	 * at call time.
	 */
	final class CalculatorHandler {
		@JavascriptInterface
		public String getTotalScore() {
			return SnsApplication.UserLocalTotalScore;
		}

		@JavascriptInterface
		public String getInfiniteScore() {
			return SnsApplication.UserLocalInfinitScore;
		}
	}

	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the studio's pages stay here, where the page script reaches calc.
			Uri uri = Uri.parse(url);
			// A URL with no host gives getHost() null, which fails the check and is also sent
			// outside. Exceptions from startActivity, such as no app to handle the link, are
			// ignored, and true is still returned so the WebView never follows it itself.
			if (!"www.studio.example".equals(uri.getHost())) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (Exception e) {
				}
				return true;
			}
			// Studio pages are loaded explicitly into this view, which starts another
			// onPageStarted/onPageFinished round.
			view.loadUrl(url);
			return true;
		}
		

	    @Override
	    public void onPageFinished(WebView view, String url) {
	        super.onPageFinished(view, url);  
	        btnImageFacebookBtn1.setVisibility(View.INVISIBLE);
	        btnImageMe2dayBtn.setVisibility(View.INVISIBLE);
			try {
				if (progressBar.isShowing()) {
					progressBar.hide();
				}
			} catch (Exception e) {
			}	
	    }
	    @Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			try {
				if (!progressBar.isShowing()) {
					progressBar.show();
				}
			} catch (Exception e) {
			}
		}
	    @Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			try {
				if (progressBar.isShowing()) {
					progressBar.hide();
				}
			} catch (Exception e) {
			}			
		}
			  
	}

	/**
	 * "list" selects notice.asp and any other flag selects news_view.asp, both under the
	 * language-code folder. With language "en", notice code C and width 720, the list URL ends in
	 * en/notice.asp?code=C&w=720.
	 */
	private String getUrl(String pFlag) {
		String urlStr;

		if (pFlag.equals("list")) {

			urlStr = "http://www.studio.example/" + Def.getLanguageCode(this)
					+ "/notice.asp";
		} else {
			urlStr = "http://www.studio.example/" + Def.getLanguageCode(this)
					+ "/news_view.asp";
		}

		urlStr += "?code=" + Def.getNoticeCode(this) + "&w="
				+ Def.DISPLAY_MODE_WIDTH;

		return urlStr;
	}

	@Override
	public void onBackPressed() {
		if (progressBar.isShowing()) {
			progressBar.hide();
		}
		finish();
	}
	@Override
	protected void onDestroy() {
		 
		// Dismissing, not just hiding, releases the dialog's window before the activity is
		// destroyed.
		progressBar.dismiss();
		super.onDestroy();
	}
}
