package com.sysano.localnotification;

import android.content.Context;

public class LocalNotification {

    public void setId(int id) {
    }

    public void setTitle(String title) {
    }

    public void setMessage(String message) {
    }

    public void show(Context context) {
    }
}
