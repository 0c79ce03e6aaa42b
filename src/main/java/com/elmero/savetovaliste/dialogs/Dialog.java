/*
 * Wraps android.app.AlertDialog in an abstract inner class that subclasses complete with button
 * callbacks. One constructor shows a title and a text message. The other inflates a layout, passes
 * it to prepareContent before the dialog is built, and then calls onDialogCreated. show displays
 * the dialog and tints the platform title divider when there is one. Because it is an inner class,
 * it is created through an outer instance, as in new Dialog().new AlertDialog(...).
 */
package com.elmero.savetovaliste.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.elmero.savetovaliste.R;

public class Dialog {

    public abstract class AlertDialog {

        public android.app.AlertDialog dialogInner;
        Context context;

        public AlertDialog (Context context, String positiveBtnTxt, String negativeBtnTxt, String title, String message) {
            this.context = context;
            // Both constructors theme the builder with R.style.AlertDialogCustom through a
            // ContextThemeWrapper.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
            builder.setTitle(title);
            builder.setMessage(message);
            // A null or empty label leaves that button out, so its callback can never fire.
            if (!TextUtils.isEmpty(positiveBtnTxt))
                builder.setPositiveButton(positiveBtnTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositiveBtnClick();
                    }
                });
            if (!TextUtils.isEmpty(negativeBtnTxt))
                builder.setNegativeButton(negativeBtnTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNegativeBtnClick();
                    }
                });
            dialogInner = builder.create();
        }

        public abstract void onPositiveBtnClick();
        public abstract void onNegativeBtnClick ();

        public void dismiss () {
            dialogInner.dismiss();
        }

        // used to affect content via another layout, not builder
        public AlertDialog( final Activity context, String positiveBtnTxt, String negativeBtnTxt, String title, int resViewId) {
            this.context = context;
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
            builder.setTitle(title);
            // Needs an Activity for its LayoutInflater. The view is inflated without a parent and
            // given to the builder as the dialog's content.
            LayoutInflater inflater = context.getLayoutInflater();
            View dialoglayout = inflater.inflate(resViewId, null);
            builder.setView(dialoglayout);
            if (!TextUtils.isEmpty(positiveBtnTxt))
                builder.setPositiveButton(positiveBtnTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositiveBtnClick();
                    }
                });
            if (!TextUtils.isEmpty(negativeBtnTxt))
                builder.setNegativeButton(negativeBtnTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNegativeBtnClick();
                    }
                });
            // Runs inside this constructor, before any subclass field initializers run. A subclass
            // must not give an initializer to a field it sets here, or that initializer would
            // overwrite the value. ChartFragment's wheel field has none.
            prepareContent(dialoglayout);
            dialogInner = builder.create();
            onDialogCreated();
        }

        /**
         * Empty hook, called once dialogInner exists, so subclasses can adjust the built dialog.
         */
        protected void onDialogCreated() {

        }

        public abstract void prepareContent(View dialoglayout);

        public void show() {
            dialogInner.show();
            // The divider id is looked up by name in the android package at run time, after show
            // has created the views. Where the lookup finds no view, the tint is skipped.
            int dividerId = context.getResources().getIdentifier("titleDivider",
                    "id", "android");
            View divider = dialogInner.findViewById(dividerId);
            if (divider != null)
                divider.setBackgroundColor(context.getResources().getColor(R.color.ps_green_splash_bg));
        }

        public boolean isVisible() {
            return dialogInner.isShowing();
        }
    }
}
