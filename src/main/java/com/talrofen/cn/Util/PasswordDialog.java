/*
 * Collects a six-digit code through a bottom-anchored dialog with its own numeric keypad grid.
 * Keypad taps, handled in the adapter's click listeners, fill six TextView boxes in order, with
 * currentIndex as the cursor. When the sixth box receives a digit, a TextWatcher joins all boxes
 * and passes the string to the IOnIdentifyCodeListener. The one-argument constructor leaves type
 * at -1, so the dialog dismisses itself on completion. A caller passing a type keeps it open and
 * can reset it with clean().
 */
package com.talrofen.cn.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrofen.cn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交易密码输入
 */

public class PasswordDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private IOnIdentifyCodeListener codeListener;
    private GridView gv_keybord;
    private List<HashMap<String, String>> valueLists;
    private TextView tv_email;
    private ImageView iv_close;
    private LinearLayout ly_identify_email;
    private TextView[] mTextViewPsw;
    /**
     * currentIndex is the index of the last filled box, or -1 when all are empty; type stays -1
     * unless it is given to the second constructor.
     */
    private int currentIndex = -1, type = -1;
    private String mStringPassword;
    private TextView tv_title;

    static class ViewHolder {
        public TextView btnKey;
    }


    public PasswordDialog(@NonNull Context context) {
        super(context, R.style.MainDialog);
        this.context = context;
        this.setCanceledOnTouchOutside(false);
    }
    public PasswordDialog(@NonNull Context context,int type) {
        super(context, R.style.MainDialog);
        this.context = context;
        this.type = type;
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Must be called before the sixth digit can be entered, because afterTextChanged calls
     * codeListener directly.
     */
    public void onIdentifyCode(IOnIdentifyCodeListener listener) {
        this.codeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        // requestFeature has to come before setContentView, since the platform throws if a window
        // feature is requested after content is added.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setWindowAnimations(R.style.path_popwindow_anim_enterorout_window);
        setContentView(R.layout.dialog_password);
        WindowManager.LayoutParams win_params = win.getAttributes();
        win_params.gravity = Gravity.BOTTOM;
        //设置适配问题
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        win_params.width = displayMetrics.widthPixels;
        // 设置窗口高度
        win_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Keypad data is built before initView attaches the adapter, because the adapter's
        // getCount reads valueLists.
        initkeyboardData();
        initView();
    }


    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ly_identify_email = (LinearLayout) findViewById(R.id.ly_identify_email);

        //输入框
        mTextViewPsw = new TextView[6];
        mTextViewPsw[0] = (TextView) findViewById(R.id.tv_first_num);
        mTextViewPsw[1] = (TextView) findViewById(R.id.tv_second_num);
        mTextViewPsw[2] = (TextView) findViewById(R.id.tv_third_num);
        mTextViewPsw[3] = (TextView) findViewById(R.id.tv_fourth_num);
        mTextViewPsw[4] = (TextView) findViewById(R.id.tv_fifth_num);
        mTextViewPsw[5] = (TextView) findViewById(R.id.tv_sixth_num);

        //监听六号输入框，变化后即发生请求codeListener.onSendCode(code)
        mTextViewPsw[5].addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a one-character change counts as completion. Clearing the box with
                // setText("") gives length 0, so it does not resend.
                if (s.toString().length() == 1) {
                    mStringPassword = "";
                    for (int i = 0; i < 6; i++) {
                        mStringPassword = mStringPassword + mTextViewPsw[i].getText().toString().trim();
                    }
                    // With the default type the dialog closes first, and the listener receives the
                    // code after dismiss.
                    if(type==-1) {

                        PasswordDialog.this.dismiss();
                    }
                    codeListener.onSendCode(mStringPassword);
                }
            }
        });

        gv_keybord = (GridView) findViewById(R.id.gv_keybord);

        gv_keybord.setAdapter(adapter);
    }


    public void clean() {
        for (int i = 0; i < 6; i++) {
            mTextViewPsw[i].setText("");
        }
        mStringPassword = "";
        currentIndex = -1;

    }

    /**
     * 隐藏
     */
    public void hideView() {
        ly_identify_email.setVisibility(View.GONE);
    }

    /**
     * 修改标题
     *
     * @param title
     */
    public void changeTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * 初始化键盘
     */
    private void initkeyboardData() {
        valueLists = new ArrayList<>();
        // Builds twelve keys in grid order: positions 0 to 8 hold 1 to 9, position 9 is a blank
        // key, position 10 holds 0 and position 11 is del.
        for (int i = 1; i < 13; i++) {
            HashMap<String, String> map = new HashMap<>();
            if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "del");
            } else {
                map.put("name", String.valueOf(i));
            }
            valueLists.add(map);
        }
    }


    /**
     * Created together with the dialog object, but it reads valueLists only when the grid asks for
     * items, which happens after initkeyboardData has filled the list.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return valueLists.size();
        }

        @Override
        public Object getItem(int position) {
            return valueLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled through the ViewHolder stored as the view's tag, so inflate runs
            // only for new views.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_keyboard_gride, null);
                viewHolder = new ViewHolder();
                viewHolder.btnKey = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.btnKey.setText(valueLists.get(position).get("name"));
            // The blank key and the del key, at positions 9 and 11, get a grey background that
            // sets them apart from the digits.
            if (position == 9) {
                viewHolder.btnKey.setBackgroundResource(R.color.color_E2E2E2);
            }
            if (position == 11) {
                viewHolder.btnKey.setBackgroundResource(R.color.color_E2E2E2);
            }

            viewHolder.btnKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Digit keys are the positions below 11 other than the blank key at 9. A digit
                    // fills the next box while currentIndex is -1 to 4: from -1, a tap on position
                    // 0 makes currentIndex 0 and writes 1 in the first box. Once all six boxes are
                    // filled, further digits are ignored.
                    if (position < 11 && currentIndex != 9 && position != 9) {  //点击0~9按钮
                        if (currentIndex >= -1 && currentIndex < 5) {
                            mTextViewPsw[++currentIndex].setText(valueLists.get(position).get("name"));
                        }
                    } else {                                                      //点击退格键
                        if (position == 11) {
                            // Del clears the box at currentIndex and then steps back, and does
                            // nothing at -1. For example, from 2 it clears the third box and
                            // leaves currentIndex at 1.
                            if (currentIndex - 1 >= -1) {
                                mTextViewPsw[currentIndex--].setText("");
                            }
                        }
                        if (position == 9) {      //空白键
                        }
                    }
                }
            });
            return convertView;
        }
    };


    @Override
    public void onClick(View v) {
        // The close icon empties every box before dismissing.
        switch (v.getId()) {
            case R.id.iv_close:
                for (int i = 0; mTextViewPsw.length > i; i++) {
                    mTextViewPsw[i].setText("");
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * onSendCode receives the six digits joined into one string, for example "123456".
     */
    public interface IOnIdentifyCodeListener {
        void onSendCode(String code);

        void onRequestCode();
    }

}
