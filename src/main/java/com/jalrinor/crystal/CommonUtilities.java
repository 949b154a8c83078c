package com.jalrinor.crystal;

import android.content.Context;
import android.content.Intent;

/**
 * Constants and helpers shared with the GCM service.
 */
public final class CommonUtilities {

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION = "com.jalrinor.magicslot.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";
    /**
     * Google API project id registered to use GCM.
     */
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "GCM";

    static final String SERVER_URL = "https://www.slotserver.example/app/reg.php"; 

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers must register for this exact action string, whose com.jalrinor.magicslot prefix
        // differs from this app's package.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        // Receivers read the text back from the extra named by EXTRA_MESSAGE.
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

}
