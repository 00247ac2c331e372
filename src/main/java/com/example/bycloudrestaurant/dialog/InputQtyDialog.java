/*
 * Collects a product quantity through an on-screen keypad and returns it as a double. Digit,
 * double-zero and point keys append to the field, and the delete and clear icons edit it. The sure
 * button parses the trimmed text, passes it to OperationInter.returnQty and closes the dialog. A
 * blank or unparsable entry shows a toast and keeps the dialog open. The cancel key closes it with
 * no callback.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * 输入商品数量
 */
public class InputQtyDialog extends BaseDialog 
{
	private TextView nameTextView;
	private TextView title_tv;
	private EditText input_et;
	private final OperationInter inter;
	private String productName;
	private final int maxSize;
	private String titleName;
	
	private static final int DECIMAL_DIGITS = 0;//小数的位数
	
	/**
	 * Without a title argument, the layout's own title text is kept.
	 */
	public InputQtyDialog(Context context,String productName,int maxSize,OperationInter inter) 
	{
		super(context);
		this.productName = productName;
		this.maxSize = maxSize;
		this.inter = inter;
	}
	/**
	 * Same as the first constructor, but also supplies the text for title_tv.
	 */
	public InputQtyDialog(Context context,String productName,int maxSize,String titleName,OperationInter inter) 
	{
		super(context);
		this.productName = productName;
		this.maxSize = maxSize;
		this.inter = inter;
		this.titleName=titleName;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_qty);
		initViews();
		initEvents();
	}

	private void initViews() {
		input_et = (EditText) findViewById(R.id.input_et);
		nameTextView = (TextView) findViewById(R.id.nameTextView);
		title_tv=(TextView) findViewById(R.id.title_tv);
	}

	private void initEvents() 
	{
		//刷新显示数据
		nameTextView.setText(productName);
		// A null or empty title leaves the layout's title untouched.
		if(!TextUtils.isEmpty(titleName)){
			title_tv.setText(titleName);
		}
		
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String content = input_et.getText().toString().trim();
				// The blank check runs first, so empty input gets its own message instead of
				// falling into the parse failure.
				if(StringUtils.isBlank(content))
				{
					showCustomToast("请输入数量!");
					return;
				}

				try
				{
					// Fractional values are accepted, e.g. "1.5" returns 1.5; text such as "1..5"
					// throws and is caught below.
					double qty = Double.parseDouble(content);
					// This call sits inside the try, so an exception thrown by the callback also
					// lands in the catch, shows the quantity toast and leaves the dialog open.
					inter.returnQty(qty);
					dismiss();
				}catch(Exception e)
				{
					e.printStackTrace();
					showCustomToast("请输入正确的数量!");
					return;
				}
			}
		});
		
		findViewById(R.id.keycancel_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dismiss();
			}
		});
		
		// The removal itself is done by deleteWord in BaseDialog.
		findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				deleteWord(input_et);
			}
		});
		
		findViewById(R.id.clearImageView).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				input_et.setText("");
			}
		});
		
		// Keys append with no check, so several points can be typed; such text is only rejected
		// when sure parses it.
		findViewById(R.id.key0_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod("0");
			}
		});	
		findViewById(R.id.key00_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod("00");
			}
		});	
		findViewById(R.id.key1_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod("1");
			}
		});	
		findViewById(R.id.key2_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod("2");
			}
		});	
		findViewById(R.id.key3_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod("3");
			}
		});	
		findViewById(R.id.key4_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod("4");
			}
		});	
		findViewById(R.id.key5_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod("5");
			}
		});	
		findViewById(R.id.key6_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod("6");
			}
		});	
		findViewById(R.id.key7_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod("7");
			}
		});	
		findViewById(R.id.key8_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod("8");
			}
		});	
		findViewById(R.id.key9_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod("9");
			}
		});	
		
		findViewById(R.id.keypoint_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				inputMethod(".");
			}
		});	
	}
	
	/**
	 * EditText.append always adds to the end of the text, whatever the cursor position.
	 */
	private void inputMethod(String s)
	{
		input_et.append(s);
	}
	/**
	 * Receives the parsed quantity; it is called before the dialog is dismissed.
	 */
	public interface OperationInter 
	{
		public void returnQty(double qty);
	}
}
