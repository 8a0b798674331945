/*
 * Shows a consent screen and stores the answer in the "ActivityPREF" preference "isAccept": 1 for
 * the yes button and 2 for the underlined no button, after which the screen closes. A link view
 * opens the privacy policy in a browser. The "comingFrom" extra sets what the back key does: from
 * "menu" it closes the screen, and otherwise it is swallowed, so only a consent button can close
 * it.
 */
package com.drarara.series;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

    @SuppressLint("SimpleDateFormat")
	public class GdprActivity extends FragmentActivity{

	 /**
	  * Copy of the "comingFrom" extra, read in onCreate; onKeyDown compares it with "menu", so it
	  * must be set before any key arrives.
	  */
	 String closeornot;
	 @Override
     protected void onResume() {
        super.onResume();
	 }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

         // Before Honeycomb the title bar is removed here, ahead of setContentView, because window
         // features can't be requested once content is set.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
             requestWindowFeature(Window.FEATURE_NO_TITLE);
         }

       
         setContentView(R.layout.activity_gdpr);
         
         closeornot = getIntent().getExtras().getString("comingFrom");
         
         Button sayyes = (Button) findViewById(R.id.yesconsent);
         Button sayno = (Button) findViewById(R.id.noconsent);
         // ORs the underline flag into the existing paint flags so the other flags stay set.
         sayno.setPaintFlags(sayno.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
     	TextView textLink = (TextView)findViewById(R.id.textoUrl);
         
         textLink.setOnClickListener(new View.OnClickListener() {
        	    public void onClick(View view) {
        	    	String url = "https://policies.google.com/privacy";
        		    Intent i = new Intent(Intent.ACTION_VIEW);
        		    i.setData(Uri.parse(url));
        		    startActivity(i);
        	    }
        	});
         
         sayyes.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View arg0) {
             	 SharedPreferences pref = getSharedPreferences("ActivityPREF", MODE_PRIVATE);
                 SharedPreferences.Editor editorff = pref.edit();
                 editorff.putInt("isAccept", 1);
                 // commit writes synchronously before finish, so a screen that reads isAccept in
                 // its onResume sees the new value.
                 editorff.commit();
          	    finish();
             }
         });
         
         
         
         sayno.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View arg0) {       	
             	 SharedPreferences pref = getSharedPreferences("ActivityPREF", MODE_PRIVATE);
                 SharedPreferences.Editor editorff = pref.edit();
                 // 2 means consent refused: ads are requested as non-personalized
                 editorff.putInt("isAccept", 2);
                 editorff.commit();
                 finish();
           	    
             }
         });

    }

     public boolean onKeyDown(int keyCode, KeyEvent event) {
         boolean handled = true;

         if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	 // Returning true marks the back press as handled, so the screen stays open.
        	 if (!closeornot.equals("menu")){
        		 handled = true;
        	 }else{
        		 this.finish();
        		 handled = false;
        	 }
         } else
        	 handled = super.onKeyDown(keyCode, event);
         return handled;
     }

     
     }
