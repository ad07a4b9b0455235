package com.sysano.ParticleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ParticleView extends View {

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimating() {
    }
}
