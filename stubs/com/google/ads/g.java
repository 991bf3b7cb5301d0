// Stand-in for the old ad SDK's banner view: a plain placeholder, one solid shape with the word "Ad".
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class g extends View implements a {

    private final f size;
    private final Paint shape = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b listener = null;

    public g(Activity activity, f size, String publisherId) {
        super(activity);
        this.size = size;
        shape.setColor(Color.DKGRAY);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(dp(24));
    }

    public void setAdListener(b listener) {
        this.listener = listener;
    }

    /** Loads the placeholder; the listener hears that it was received, on the main thread. */
    @Override
    public void a(c request) {
        // Every load reports receipt, even with no network; the real banner asks the server for an
        // ad and can report failure instead.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(g.this);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(dp(size.width), widthMeasureSpec),
            resolveSize(dp(size.height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), shape);
        final float y = (getHeight() - text.ascent() - text.descent()) / 2;
        canvas.drawText("Ad", getWidth() / 2f, y, text);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
