/*
 * Shows a non-cancelable dark-themed alert with a title, a message, the app icon and a single OK
 * button.
 */
package app.gallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solrerio.colorphotoeditor.R;

/*
 * 확인 버튼 하나짜리 메시지 다이얼로그
 */

public class MessageDialog extends AlertDialog {

    public DialogInterface.OnClickListener positiveListener;
    public Context dialogContext;

    public MessageDialog(Context context) {
        super(context);
        this.dialogContext = context;
    }

    /**
     * Builds and shows a separate AlertDialog from the stored context instead of showing this one.
     * Set positiveListener first, because the builder takes its value at call time. Any exception
     * is swallowed and nothing appears.
     */
    public void showMessage(String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.dialogContext, AlertDialog.THEME_HOLO_DARK);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setIcon(R.drawable.cps_app_icon);
            builder.setPositiveButton(R.string.ok, positiveListener);
            builder.setCancelable(false);
            builder.create().show();
        } catch (Exception e) {
            // 다이얼로그를 띄울 수 없으면 무시
        }
    }
}
