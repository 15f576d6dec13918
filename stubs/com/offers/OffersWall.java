/* Stand-in for the offers wall SDK: its page is a plain dialog. */
package com.offers;

import android.app.AlertDialog;
import android.content.Context;

public class OffersWall {
    private final Context context;

    public OffersWall(Context context) {
        this.context = context;
    }

    public void openAppWebDialog() {
        new AlertDialog.Builder(context).setTitle("精品推荐").setMessage("推荐应用").show();
    }
}
