/*
 * Lets the user draw a signature on a SignatureView, choose the pen colour from the options menu,
 * clear the drawing and confirm it. Confirming builds an RxJava chain: DrawSignatureSource emits
 * on an io thread, DrawSignatureHandler maps that value, and DrawSignatureObserver gets the result
 * on the main thread. The clickEnabled flag lets only one such chain start.
 */
package com.midarix.documentscanner;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import core.scanner.app.DrawSignatureHandler;
import core.scanner.app.DrawSignatureObserver;
import core.scanner.app.DrawSignatureSource;

import com.kyanogen.signatureview.SignatureView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DrawSignatureActivity extends BaseActivity {

    public SignatureView signatureView;
    /** Guards confirm: only the first tap starts the save. */
    public boolean clickEnabled = true;
    /**
     * Kept from onCreateOptionsMenu so that a colour choice can swap the icon of menu item 0. It
     * is null until the menu has been created.
     */
    public Menu optionsMenu;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_signature);

        signatureView = (SignatureView) findViewById(R.id.signature_view);
    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_drawsignature_menu, menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.black:
                // Each colour case assumes the colour picker is item 0 of the inflated menu, and
                // it changes both that icon and the pen colour so the two stay in step.
                optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.circle_black));
                signatureView.setPenColor(Color.BLACK);
                return true;
            case R.id.blue:
                optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.circle_blue));
                signatureView.setPenColor(Color.BLUE);
                return true;
            case R.id.red:
                optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.circle_red));
                signatureView.setPenColor(Color.RED);
                return true;
            case R.id.action_clear:
                Toast.makeText(getApplicationContext(), R.string.clear_canvas, Toast.LENGTH_SHORT).show();
                // reset the signature view's drawing state and redraw it
                signatureView.clearCanvas();
                return true;
            case R.id.action_confirm:
                if (!clickEnabled) {
                    return true;
                }
                // Cleared before the chain is built, so a second confirm tap during the save
                // returns at the check above instead of starting another save.
                clickEnabled = false;
                DrawSignatureSource source = new DrawSignatureSource(this);
                // subscribeOn moves the source and the handler's map onto the io scheduler.
                // observeOn hands only the observer's callbacks back to the main thread, where
                // views may be touched.
                Observable.create(source)
                        .subscribeOn(Schedulers.io())
                        .map(new DrawSignatureHandler(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DrawSignatureObserver(this));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
