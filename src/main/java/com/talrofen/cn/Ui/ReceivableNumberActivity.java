/*
 * Lets the user type a number on an on-screen digit keypad and passes it on to
 * ScanReceivableActivity. The system soft keyboard is suppressed on the EditText, so the keys in
 * the layout are the only way to edit. The input_num buffer holds the text: every digit key
 * inserts into it at the cursor, writes it back to the field, and moves the cursor one place
 * right. The delete key removes the character before the cursor. The next key forwards the trimmed
 * text and the incoming merchant_id, then closes this screen.
 */
package com.talrofen.cn.Ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.ToastUtil;
import com.talrofen.cn.Base.BaseActivity;
import com.talrofen.cn.R;

import java.lang.reflect.Method;

public class ReceivableNumberActivity extends BaseActivity implements View.OnClickListener {

    private ImageView publicBackIv; //返回
    private TextView publicTitleTv;
    private EditText numberTv;
    private TextView inputNextTv;
    private LinearLayout keyWordLy;
    private TextView inputKey1Tv;
    private TextView inputKey2Tv;
    private TextView inputKey3Tv;
    private TextView inputKey4Tv;
    private TextView inputKey5Tv;
    private TextView inputKey6Tv;
    private TextView inputKey7Tv;
    private TextView inputKey8Tv;
    private TextView inputKey9Tv;
    private TextView inputKey0Tv;
    private TextView inputKeyDeleteTv;
    /**
     * Holds the field's text; each key rewrites the whole field from this buffer, so edits made
     * outside it would be overwritten.
     */
    private StringBuffer input_num = new StringBuffer();
    /**
     * Screen width in pixels, read in onCreate and used by initView to size the key height.
     */
    int width;
    int height;
    /**
     * Taken from the launching intent and passed on unchanged to the next screen.
     */
    private String merchant_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivablenumber);
        // Metrics are read before initView because the key sizing there depends on width.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        merchant_id=getIntent().getStringExtra("merchant_id");
        initView();
    }

    /**
     * On SDK 10 and lower, setting the input type to null blocks the keyboard. On newer SDKs, two
     * setter names are tried by reflection. getMethod finds only public methods, so a name the
     * device lacks throws and is ignored, and the other attempt can still apply.
     */
    public void disableShowSoftInput(EditText editText) {
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            try {
                Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }
            try {
                Method method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    public void SetPosition(EditText etTest) {
        // Removes the character before the cursor. For example, "152" with the cursor at 2 loses
        // the 5 and becomes "12" with the cursor at 1. With the cursor at 0, or with no cursor
        // (-1), nothing changes.
        int position = etTest.getSelectionStart();
        if (position > 0) {
            input_num.delete(etTest.getSelectionStart() - 1, etTest.getSelectionStart());
            etTest.setText(input_num);
            etTest.setSelection(position - 1);
        }
    }

    /**
     * Places the cursor one past the given position, just after the digit that was inserted there;
     * the caller reads that position before setText replaces the text.
     */
    public void AddPostion(EditText etTest,int position) {
        etTest.setSelection(position + 1);
    }

    private void initView() {
        publicBackIv = (ImageView) findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = (TextView) findViewById(R.id.public_title_tv);
        numberTv = (EditText) findViewById(R.id.number_tv);
        // Called right after the field is found, so focusing the field never brings up the system
        // keyboard.
        disableShowSoftInput(numberTv);
        keyWordLy = (LinearLayout) findViewById(R.id.key_word_ly);
        inputKey1Tv = (TextView) findViewById(R.id.input_key_1_tv);
        inputKey2Tv = (TextView) findViewById(R.id.input_key_2_tv);
        inputKey3Tv = (TextView) findViewById(R.id.input_key_3_tv);
        inputKey4Tv = (TextView) findViewById(R.id.input_key_4_tv);
        inputKey5Tv = (TextView) findViewById(R.id.input_key_5_tv);
        inputKey6Tv = (TextView) findViewById(R.id.input_key_6_tv);
        inputKey7Tv = (TextView) findViewById(R.id.input_key_7_tv);
        inputKey8Tv = (TextView) findViewById(R.id.input_key_8_tv);
        inputKey9Tv = (TextView) findViewById(R.id.input_key_9_tv);
        inputKey0Tv = (TextView) findViewById(R.id.input_key_0_tv);
        inputKeyDeleteTv = (TextView) findViewById(R.id.input_key_delete_tv);
        inputNextTv = (TextView) findViewById(R.id.input_next_tv);
        Log.i("shine",width+"mWidthheight" + height);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputKey1Tv.getLayoutParams();
        // Key height is a third of the width less 80 pixels; for example, a 1080-pixel-wide screen
        // gives (1080 - 80) / 3 = 333. The one params object is then applied to keys 1, 4, 7 and
        // 0.
        params.height = (width - 80) / 3;
        inputKey1Tv.setLayoutParams(params);
        inputKey4Tv.setLayoutParams(params);
        inputKey7Tv.setLayoutParams(params);
        inputKey0Tv.setLayoutParams(params);
        inputKey0Tv.setOnClickListener(this);
        inputKey1Tv.setOnClickListener(this);
        inputKey2Tv.setOnClickListener(this);
        inputKey3Tv.setOnClickListener(this);
        inputKey4Tv.setOnClickListener(this);
        inputKey5Tv.setOnClickListener(this);
        inputKey6Tv.setOnClickListener(this);
        inputKey7Tv.setOnClickListener(this);
        inputKey8Tv.setOnClickListener(this);
        inputKey9Tv.setOnClickListener(this);
        inputKeyDeleteTv.setOnClickListener(this);
        inputNextTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int ViewId = view.getId();
        if (ViewId == R.id.public_back_iv) {
            finish();
        } else if (ViewId == R.id.input_key_1_tv) {
            // A digit is inserted at the cursor, and appended at the end when there is no cursor.
            // For example, "12" with the cursor at 1 plus 5 gives "152" with the cursor at 2.
            if (input_num.length()> 0) {
                if (numberTv.getSelectionStart() >= 0) {
                    input_num.insert(numberTv.getSelectionStart(), "1");
                } else {
                    input_num.append("1");
                }
            } else {
                input_num.append("1");
            }
            // The cursor position is read after the buffer changes but before setText. For
            // example, with "12", the cursor at 1 and key 1 pressed, the buffer becomes "112",
            // positione is 1, and the cursor lands at 2.
            int positione = numberTv.getSelectionStart();
            numberTv.setText(input_num);
            AddPostion(numberTv,positione);
        } else if (ViewId == R.id.input_key_2_tv) {
            if (input_num.length()> 0) {
                if (numberTv.getSelectionStart() >= 0) {
                    input_num.insert(numberTv.getSelectionStart(), "2");
                } else {
                    input_num.append("2");
                }
            } else {
                input_num.append("2");
            }
            int positione = numberTv.getSelectionStart();
            numberTv.setText(input_num);
            AddPostion(numberTv,positione);
        } else if (ViewId == R.id.input_key_3_tv) {
            if (input_num.length()> 0) {
                if (numberTv.getSelectionStart() >= 0) {
                    input_num.insert(numberTv.getSelectionStart(), "3");
                } else {
                    input_num.append("3");
                }
            } else {
                input_num.append("3");
            }
            int positione = numberTv.getSelectionStart();
            numberTv.setText(input_num);
            AddPostion(numberTv,positione);
        } else if (ViewId == R.id.input_key_4_tv) {
            if (input_num.length()> 0) {
                if (numberTv.getSelectionStart() >= 0) {
                    input_num.insert(numberTv.getSelectionStart(), "4");
                } else {
                    input_num.append("4");
                }
            } else {
                input_num.append("4");
            }
            int positione = numberTv.getSelectionStart();
            numberTv.setText(input_num);
            AddPostion(numberTv,positione);
        } else if (ViewId == R.id.input_key_5_tv) {
            if (input_num.length()> 0) {
                if (numberTv.getSelectionStart() >= 0) {
                    input_num.insert(numberTv.getSelectionStart(), "5");
                } else {
                    input_num.append("5");
                }
            } else {
                input_num.append("5");
            }
            int positione = numberTv.getSelectionStart();
            numberTv.setText(input_num);
            AddPostion(numberTv,positione);
        } else if (ViewId == R.id.input_key_6_tv) {
            if (input_num.length()> 0) {
                if (numberTv.getSelectionStart() >= 0) {
                    input_num.insert(numberTv.getSelectionStart(), "6");
                } else {
                    input_num.append("6");
                }
            } else {
                input_num.append("6");
            }
            int positione = numberTv.getSelectionStart();
            numberTv.setText(input_num);
            AddPostion(numberTv,positione);
        } else if (ViewId == R.id.input_key_7_tv) {
            if (input_num.length()> 0) {
                if (numberTv.getSelectionStart() >= 0) {
                    input_num.insert(numberTv.getSelectionStart(), "7");
                } else {
                    input_num.append("7");
                }
            } else {
                input_num.append("7");
            }
            int positione = numberTv.getSelectionStart();
            numberTv.setText(input_num);
            AddPostion(numberTv,positione);
        } else if (ViewId == R.id.input_key_8_tv) {
            if (input_num.length()> 0) {
                if (numberTv.getSelectionStart() >= 0) {
                    input_num.insert(numberTv.getSelectionStart(), "8");
                } else {
                    input_num.append("8");
                }
            } else {
                input_num.append("8");
            }
            int positione = numberTv.getSelectionStart();
            numberTv.setText(input_num);
            AddPostion(numberTv,positione);
        } else if (ViewId == R.id.input_key_9_tv) {
            if (input_num.length()> 0) {
                if (numberTv.getSelectionStart() >= 0) {
                    input_num.insert(numberTv.getSelectionStart(), "9");
                } else {
                    input_num.append("9");
                }
            } else {
                input_num.append("9");
            }
            int positione = numberTv.getSelectionStart();
            numberTv.setText(input_num);
            AddPostion(numberTv,positione);
        } else if (ViewId == R.id.input_key_0_tv) {
            if (input_num.length()> 0) {
                // A zero is inserted like any other digit, so leading zeros are kept; the text is
                // never parsed as a number.
                if (numberTv.getSelectionStart() >= 0) {
                    input_num.insert(numberTv.getSelectionStart(), "0");
                } else {
                    input_num.append("0");
                }
            } else {
                input_num.append("0");
            }
            int positione = numberTv.getSelectionStart();
            numberTv.setText(input_num);
            AddPostion(numberTv,positione);
        } else if (ViewId == R.id.input_key_delete_tv) {
            // An empty buffer is skipped here, and SetPosition also needs a cursor past position
            // 0.
            if (input_num.length() > 0) {
                SetPosition(numberTv);
            }
        } else if (ViewId == R.id.input_next_tv) {
            // Empty or whitespace-only input gives a toast and stays on this screen.
            if (TextUtils.isEmpty(numberTv.getText().toString().trim())) {
                ToastUtil.show(getString(R.string.woke_szfkm));
            } else {
                Intent intent = new Intent(ReceivableNumberActivity.this, ScanReceivableActivity.class);
                // The same trimmed text is sent under both SCANNUMBER and "type".
                intent.putExtra(ScanReceivableActivity.SCANNUMBER, numberTv.getText().toString().trim());
                intent.putExtra("type", numberTv.getText().toString().trim());
                intent.putExtra("merchant_id", merchant_id);
                startActivity(intent);
                // Finishing here means going back from the next screen does not return to this
                // keypad.
                finish();
            }
        }
    }



}
