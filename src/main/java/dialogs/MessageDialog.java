/*
 * Builds a dialog from the dialog_message layout, puts the given text into its message view and
 * dismisses it when the OK view is clicked. The resource-id constructor looks up the string and
 * passes it on to the text constructor.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;

/**
 * A dialog that shows one message and closes with its OK button.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, String message) {
        super(context);
        // The layout must be set before findViewById, since the message and OK views exist only
        // once it is inflated.
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public MessageDialog(Context context, int messageResId) {
        this(context, context.getString(messageResId));
    }
}
