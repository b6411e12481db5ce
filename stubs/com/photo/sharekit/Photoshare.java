/*
 * Replacement for the Photoshare share kit, which is not served: offers the image whose URI is the
 * intent's data to share (ACTION_SEND, image/jpeg, through a chooser), then finishes.
 */
package com.photo.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Photoshare extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
        startActivity(Intent.createChooser(share, "Share image"));
        finish();
    }
}
