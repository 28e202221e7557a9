/*
 * Shows a dialog with an image, title, content text and one action button, using a
 * transparent-background style. The constructor only stores the strings; onCreate inflates the
 * layout, fills the views from them and gives the close and action buttons listeners bound to this
 * dialog. The window is then sized to three quarters of the screen width, with height set by
 * content.
 */
package app.homepage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;
import app.alertdialog.ManagedDialog;

import com.app.homepage.view.HomeContentCloseListener;
import com.app.homepage.view.HomeContentOpenListener;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

public class HomeContentDialog extends ManagedDialog {

    public String title = null;
    public String imageUrl = null;
    public String subtitle = null;
    public String content = null;
    public String buttonText = null;

    public HomeContentDialog(Context context, String title, String imageUrl, String subtitle, String content, String buttonText) {
        super(context, R.style.TransparentBgDialog);

        this.title = title;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
        this.content = content;
        this.buttonText = buttonText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_home_content);

        findViewById(R.id.dialog_close).setOnClickListener(new HomeContentCloseListener(this));

        findViewById(R.id.dialog_btn).setOnClickListener(new HomeContentOpenListener(this));

        FrescoImageWarpper imageView = (FrescoImageWarpper) findViewById(R.id.imageView);
        imageView.loadImageWithListener(imageUrl, com.ralviria.recordlib.R.drawable.defaultpic, null);

        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        titleView.setText(title);

        TextView contentView = (TextView) findViewById(R.id.dialog_content);
        contentView.setText(content);

        TextView actionView = (TextView) findViewById(R.id.dialog_btn);
        actionView.setText(buttonText);

        // The attributes are changed after setContentView and written back with setAttributes,
        // which applies the new size.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Multiplying before dividing keeps precision in integer math: a 1080-pixel screen gives
        // 1080*75/100 = 810, while dividing first would give 750.
        lp.width = ScreenUtils2.getScreenWidth()* 75/100; //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
    }

}
