/*
 * Builds a small sign-in dialog in code. On tap it sends the trimmed phone number as a form field
 * to /user/login on a worker thread. The reply is handled back on the main thread: a usable
 * account is stored through AccountManager and the dialog closes, while any other outcome shows a
 * failure toast and leaves the dialog open.
 */
package com.lorrenia.mgps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenia.mgps.Util.AccountManager;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.rpc.impl.GameApiProvider;

import org.springframework.util.LinkedMultiValueMap;

import java.io.IOException;

/** Phone-number sign-in against the server's /user/login. */
public class LoginDialog extends Dialog {
    public final EditText phoneInput;
    public final Button signInButton;
    private int from;

    public LoginDialog(Context context) {
        super(context);
        // 16 dp converted to pixels for the current screen density.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("手机号登录");
        phoneInput = new EditText(context);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint("手机号");
        signInButton = new Button(context);
        signInButton.setText("登录");
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        root.addView(title);
        root.addView(phoneInput);
        root.addView(signInButton);
        setContentView(root);
    }

    public static LoginDialog newInstance(Context context) {
        return new LoginDialog(context);
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public LoginDialog setFrom(int from) {
        this.from = from;
        return this;
    }

    private void signIn() {
        final String mobile = phoneInput.getText().toString().trim();
        // A blank or whitespace-only number is rejected before any network work.
        if (mobile.isEmpty()) {
            Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The HTTP call runs off the main thread because Android forbids network access there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AccountBean account = login(mobile);
                // The toasts, AccountManager and dismiss run back on the main looper, after the
                // worker thread has finished the request.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs a decoded reply with a non-zero uid and a non-null token;
                        // a null from login, which covers network and parse errors, lands in the
                        // failure branch.
                        if (account != null && account.getUid() != 0 && account.getToken() != null) {
                            AccountManager.getInstance(getContext()).save(account);
                            Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null instead of throwing when GameApiProvider.post reports an IOException, such as a
     * timeout, a non-200 status or an unparsable reply.
     */
    private static AccountBean login(String mobile) {
        try {
            LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
            form.add("mobile", mobile);
            return GameApiProvider.post("/user/login", form, AccountBean.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
