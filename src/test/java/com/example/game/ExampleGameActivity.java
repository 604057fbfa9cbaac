/*
 * A minimal host screen whose pay listener only writes to the log under the tag ExampleGame, so
 * payment results never appear on screen. ExampleRun builds this Activity to run the SDK against a
 * local server, and its single TextView is the whole layout.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.seldenia.legend.exchange.proxy.PaymentListener;
import cn.seldenia.legend.loong_ball.LoongBall;

/**
 * The host's part: a game screen that starts the SDK and hands in its pay listener.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Started before super.onCreate, so that the SDK also sees this first screen being created.
        LoongBall.init();
        super.onCreate(savedInstanceState);
        LoongBall.onPaying().setIPayListener(new PaymentListener() {
            @Override
            public void success() {
                Log.i("ExampleGame", "paid");
            }

            @Override
            public void error() {
                Log.i("ExampleGame", "not paid");
            }
        });
        TextView game = new TextView(this);
        game.setText("Example game");
        setContentView(game);
    }
}
