/*
 * Shows a full-screen landscape screen that posts to Facebook and reports the outcome to the
 * activity that started it. onCreate reads the "flag" extra, picks a layout from the screen size
 * and leaves at once if no mobile or Wi-Fi link is up. OpenFacebook builds the shared mFacebook
 * session and mAsyncRunner, then either uses a restored session or opens the login window, whose
 * success callback follows the same path. With a valid session the user's name is fetched in the
 * background and a stream.publish dialog opens. SampleDialogListener sets the result from whether
 * a post id came back, then finishes.
 */
package calsator.pop.innodis.anen.sns;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import calsator.pop.innodis.anen.Def;
import calsator.pop.innodis.anen.R;

import java.text.DecimalFormat;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PopFacebookEvent extends Activity {
    
    public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";  
    
    private ImageButton MainBtnBack;
    
    /**
     * Parsed from the "flag" extra in onCreate and handed back as "flag_code" only when a post
     * succeeds.
     */
    private int iFlag = 0;
    
    /**
     * Both this and mAsyncRunner are created in OpenFacebook, so they stay null when onCreate
     * finishes early for lack of a network.
     */
    private Facebook mFacebook;
    private AsyncFacebookRunner mAsyncRunner;
    
    public LoginButton mLoginButton;
    
    /**
     * Request codes checked in onActivityResult: an OPEN_FACEBOOK result keeps the screen open,
     * and POST_FACEBOOK or any other code closes it.
     */
    private static final int OPEN_FACEBOOK = 2;
    private static final int POST_FACEBOOK = 3;
    
    private static final int DIALOG_PROGRESS = 12;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN) ;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The launching intent must carry a "flag" string extra holding a decimal integer, or this
        // line throws before any layout is set.
        iFlag = Integer.parseInt(getIntent().getExtras().getString("flag"));

        // 480x800 is tested before the switch because the switch's 480 case only matches a height
        // of 854.
        if (Def.DISPLAY_MODE_WIDTH == 480 && Def.DISPLAY_MODE_HEIGHT == 800)
        {
            setContentView(R.layout.scoreloop);
        }
        else
        {
            // Only known resolutions get their own layout; the rest get the default one
            switch(Def.DISPLAY_MODE_WIDTH)
            {
                case 240 : if (Def.DISPLAY_MODE_HEIGHT == 400) {setContentView(R.layout.scoreloop240x400);} break;

                case 320 : if (Def.DISPLAY_MODE_HEIGHT == 480) {setContentView(R.layout.scoreloop320x480);} break;

                case 480 : if (Def.DISPLAY_MODE_HEIGHT == 854) {setContentView(R.layout.scoreloop480x854);} break;

                case 540 : if (Def.DISPLAY_MODE_HEIGHT == 960) {setContentView(R.layout.scoreloop540x960);} break;

                case 600 : if (Def.DISPLAY_MODE_HEIGHT == 1024) {setContentView(R.layout.scoreloop600x1024);} break;

                // A 720-wide screen reporting 1184 high shares the 720x1280 layout.
                case 720 : if (Def.DISPLAY_MODE_HEIGHT == 1280) {setContentView(R.layout.scoreloop720x1280);}
                           else if (Def.DISPLAY_MODE_HEIGHT == 1184) {setContentView(R.layout.scoreloop720x1280);}
                           break;

                // Width 752 reuses the 800x1280 layout, matching the same two heights as width
                // 800.
                case 752 : if (Def.DISPLAY_MODE_HEIGHT == 1280) {setContentView(R.layout.scoreloop800x1280);}
                           else if (Def.DISPLAY_MODE_HEIGHT == 1232) {setContentView(R.layout.scoreloop800x1280);}
                           break;
                
                case 800 : if (Def.DISPLAY_MODE_HEIGHT == 1280) {setContentView(R.layout.scoreloop800x1280);}
                           else if (Def.DISPLAY_MODE_HEIGHT == 1232) {setContentView(R.layout.scoreloop800x1280);}
                           break;

                default : setContentView(R.layout.scoreloop); break;
            }
        }
        // A listed width with an unlisted height gets the default layout too.
        if (findViewById(R.id.img_main_btn_back) == null)
        {
            setContentView(R.layout.scoreloop);
        }
        
        MainBtnBack = (ImageButton)findViewById(R.id.img_main_btn_back);
        MainBtnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {   
                finish();
            }
        });

        ConnectivityManager connManager = (ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Devices without a radio of a given type report no network info for it
        if ((mobile == null || mobile.isConnected() == false) && (wifi == null || wifi.isConnected() == false))
        {
            // The result is never set on this path, so the caller gets the activity default of
            // RESULT_CANCELED with no data.
            finish();
        }
        else
        {
            OpenFacebook();
        }       
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {   
        // Back closes the screen and consumes the key; every other key goes to the default
        // handling.
        boolean bResult = false;
        
        switch(keyCode) 
        {
            case KeyEvent.KEYCODE_BACK :
                finish();
                bResult = true;
                break;
            default :
                bResult = super.onKeyDown(keyCode, event);
                break;  
        }
        
        return bResult; 
    }
    
    public void onBackPressed() 
    {
        finish();
    } 
    
    private Dialog createProgressDialog() 
    {
        ProgressDialog dialog = new ProgressDialog(this);
        // Cancelable, so the user can dismiss the progress dialog with the back key.
        dialog.setCancelable(true);
        dialog.setMessage(getString(R.string.txt_progress));
        return dialog;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        switch(requestCode)
        {
        case OPEN_FACEBOOK :
            break;
            
        case POST_FACEBOOK : 
            finish();
            break;

        default :
            finish();
            break;
        }
    }
    
    /**
     * Order matters here: the stored session is restored before isSessionValid is checked, and the
     * auth listener is registered before the login window opens so onAuthSucceed can continue to
     * the post.
     */
    private void OpenFacebook()
    {
        Context context = getApplicationContext();
        
        mLoginButton = new LoginButton(context);
        
        /*
         * Create the Facebook Object using the app id.
         */
        mFacebook = new Facebook(APP_ID);

        /*
         * Instantiate the asynrunner object for asynchronous api calls.
         */
        mAsyncRunner = new AsyncFacebookRunner(mFacebook);

        /*
         * restore session if one exists
         */
        SessionStore.restore(mFacebook, context);
        
        /*
         * Setting the listener for login events.
         */
        SessionEvents.addAuthListener(new SampleAuthListener());

        mLoginButton.init(this, mFacebook);
        
        if (mFacebook.isSessionValid()) 
        {
            // The name request runs in the background while PostFacebookWrite opens the dialog at
            // once; neither waits for the other.
            mAsyncRunner.request("me", new SampleRequestListener());
            
            PostFacebookWrite();
            
        } 
        else 
        {
            mLoginButton.loginwindow();
        }
        
        
    }
    
    public class SampleAuthListener implements SessionEvents.AuthListener 
    {
        public void onAuthSucceed() 
        {
            // If the session is still not valid after login, nothing is posted and the screen
            // stays open.
            if (mFacebook.isSessionValid()) 
            {
                mAsyncRunner.request("me", new SampleRequestListener());
                
                PostFacebookWrite();
                
            } 

        }

        public void onAuthFail(String error) 
        {
            finish();
        }
    }
    
    public class SampleRequestListener extends BaseRequestListener 
    {
        @Override
        public void onComplete(final String response, final Object state) 
        {
            try 
            {
                // A parse failure or a FacebookError is swallowed, leaving the stored name as it
                // was.
                JSONObject json = Util.parseJson(response);
                
                final String name = json.getString("name");
                
                SnsApplication.UserFacebookName = name;
                
                // Stored under the "FACEBOOK" preferences as "usr_facebook_name"; commit writes it
                // synchronously.
                SharedPreferences pref = getApplicationContext().getSharedPreferences("FACEBOOK", MODE_PRIVATE);
                SharedPreferences.Editor prefEdit = pref.edit();
    
                prefEdit.putString("usr_facebook_name", SnsApplication.UserFacebookName);
    
                prefEdit.commit();
            } 
            catch (JSONException e) {} 
            catch (FacebookError e) {}
        }
    }
    
    public void PostFacebookWrite()
    {
        String sMessage = "";
        String sMessage_main = "";
        
        String sLinkUrl  = "";
        
        Random rnd = new Random();
        String tempImage = "";
        
        // nextInt(30) yields 0 to 29, so iRnd runs from 1 to 30; a draw of 6 gives iRnd 7, picking
        // image7 and FacebookMsg[7].
        int iRnd = rnd.nextInt(30) + 1;
        
        if(iRnd > 0 && iRnd <= 30)
        {
            tempImage = "http://www.studio.example/Facebook/image" + iRnd + ".png";
        }
        else
        {
            tempImage = "http://www.studio.example/Facebook/image1.png";
        }
        
        // The same random index picks the headline; an empty entry leaves sMessage_main empty so
        // the locale default below is used.
        if(!SnsApplication.FacebookMsg[iRnd].equals(""))
        {
            sMessage_main = SnsApplication.FacebookMsg[iRnd];
        }
        
        // The click-through link carries the notice code from Def, and both the headline and the
        // image point to it.
        sLinkUrl  = "http://www.studio.example/facebook/forward.asp?code=" + Def.getNoticeCode(PopFacebookEvent.this);
        
        Bundle parameters = new Bundle();

        String sLocale = Def.getLanguageCode(PopFacebookEvent.this);
      
        // Upper-casing lets a lowercase language code such as "ko" match "KO".
        sLocale = sLocale.toUpperCase();
        
        if(sMessage_main == "")
        {
            if(sLocale.compareTo("KO") == 0)
            {
                sMessage_main = "프리미엄급 최고의 전략 디펜스 게임! 디펜지 아스트로!";
            }
            else
            {
                sMessage_main = "Premium Defense Game for Your Mobile Phone! CalsaTor Astro!";
            }
        }
        
        // The free-text message is sent empty; the visible text travels as the attachment's name.
        parameters.putString("message", sMessage);
        // Builds the attachment JSON by concatenation: a name (the headline plus a space), an
        // href, and one image media item whose src is the random image and whose href is the same
        // link.
        parameters.putString("attachment", 
        		
        		"{\"name\":\"" + sMessage_main + " \"," +
        		"\"href\":\"" + sLinkUrl + "\"," +
        		"\"media\":[{\"type\":\"image\"," +
        		"\"src\":\"" + tempImage + "\"," +
        		"\"href\":\"" + sLinkUrl + "\"}]}"
        		
        		);
        
        // The outcome of the publish dialog arrives in SampleDialogListener.onComplete.
        mFacebook.dialog(PopFacebookEvent.this, "stream.publish", parameters, new SampleDialogListener());

    }
    
    /**
     * Groups thousands with the default locale's separator, e.g. 1234567 becomes "1,234,567"; any
     * negative number becomes "0".
     */
    private String ConvertDecimalFormat(int pNumber)
    {
        String pNumber_format = "";
        
        if(pNumber >= 0)
        {
            DecimalFormat formatter = new DecimalFormat("###,###");
            pNumber_format = formatter.format(pNumber);
        }
        else
        {
            pNumber_format = "0";
        }
        
        return pNumber_format;
    }
    
    public class SampleDialogListener extends BaseDialogListener 
    {
        public void onComplete(Bundle values) 
        {
            // A returned post_id means the post was published; without one the user skipped or
            // closed the dialog.
            final String postId = values.getString("post_id");

            if (postId != null) 
            {
                Intent intent = new Intent();
                // The caller reads "flag_code": the original flag with RESULT_OK here, or -1 with
                // RESULT_CANCELED below.
                intent.putExtra("flag_code", iFlag);
                setResult(RESULT_OK, intent);
                
                finish();
            } 
            else 
            {
                Intent intent = new Intent();
                intent.putExtra("flag_code", -1);
                setResult(RESULT_CANCELED, intent);
                
                finish();
            }
        }
    }
    
    /**
     * Only DIALOG_PROGRESS builds a dialog; every other id yields null.
     */
    protected Dialog onCreateDialog(int id) 
    {
        Dialog dialog = null;

        switch(id) 
        {
            case DIALOG_PROGRESS :
                dialog = createProgressDialog();
                break;
            default :
                dialog = null;
                break;
        }

        return dialog;
    }
 
    
}
