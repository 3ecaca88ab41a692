/*
 * Screen for entering or editing one MorningDiary.DoThing: its text, completion percentage, date,
 * payment and category, contacts and photo. onCreate builds the item from intent extras, fills the
 * widgets and wires their handlers, which write straight back into dothing. The OK button either
 * saves the item through dbHelper or hands it back to the caller as a result. The photo state
 * lives in tmpfile and tmpfile1, which takePicture, onActivityResult, the delete button and OK
 * keep in step.
 */
package com.alvivio.dream;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class AddDoThing extends Activity {

	/**
	 * When true the item comes from the "dothing" extra and OK updates it rather than adding a new
	 * row.
	 */
	public boolean isedit=false; //是否编辑
	/**
	 * When true OK writes to the database itself; when false the item goes back to the caller with
	 * result code 1.
	 */
	public boolean issave=false;//是否立即保存
	/**
	 * The item being edited; every widget handler writes into this object, and OK reads from it.
	 */
	public MorningDiary.DoThing dothing=null;
	EditText edittext=null;
	EditText editpay=null;
	Spinner spinner=null;
	EditText editcontact=null;
	TextView textdate=null;
	dbHelper db=null;
	private ImageView imagePhoto=null;
	/** The request code used to take a picture. */
	protected static final int PHOTOHRAPH = 110;

	protected static final int PHOTOZOOM = 111;
	/**
	 * tmpfile is the image currently shown; it starts as the saved photoPath and takePicture
	 * points it at the new camera file before the camera starts.
	 */
	String tmpfile="";
	/**
	 * tmpfile1 is set only after the camera returns a result that isn't cancelled; OK copies it
	 * into photoPath.
	 */
	String tmpfile1="";
	/**
	 * When a plan is passed in, it prefills the item, and OK writes the item's completion rate
	 * back into the plan.
	 */
	TargetPlan tplan=null;
	
	//友盟
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddothing);
		this.setTitle("添加所做事项");
		Intent intent=getIntent();
		isedit=intent.getBooleanExtra("isedit", false);
		issave=intent.getBooleanExtra("issave", false);
		String contact=intent.getStringExtra("contact");
		int dayindex=intent.getIntExtra("dayindex", 0);//做的事情相对某天，前几天添加的，如果为0表示当天
		if (isedit) {
			//编辑
			dothing=(MorningDiary.DoThing)intent.getSerializableExtra("dothing");
		}else {
			dothing=new MorningDiary.DoThing();
		}
		if (contact!=null&&!contact.equals("")) {
			dothing.contact=contact;
		}
		//计划
		tplan=(TargetPlan)intent.getSerializableExtra("targetplan");
		// A plan prefills the item at 100 percent and dates it yesterday; Calendar handles the
		// month turn, so on March 1, 2023 this gives Feb 28.
		if (tplan!=null) {
			dothing.thing=tplan.plan;
			dothing.finishrate=100;
			Calendar ca=Calendar.getInstance();
			ca.add(Calendar.DAY_OF_MONTH, -1);
			dothing.year=ca.get(Calendar.YEAR);
			dothing.month=ca.get(Calendar.MONTH)+1;
			dothing.day=ca.get(Calendar.DAY_OF_MONTH);
		}
		// The shift counts back from the item's current date, so it stacks with the plan prefill.
		// DoThing months are 1-based and Calendar's are 0-based, hence the -1 and +1. For
		// 2024-03-02 with dayindex 3, the result is 2024-02-28.
		if (dayindex>0) {
			Calendar ca=Calendar.getInstance();
			ca.set(dothing.year, dothing.month-1, dothing.day);
			ca.add(Calendar.DAY_OF_MONTH, -dayindex);
			dothing.year=ca.get(Calendar.YEAR);
			dothing.month=ca.get(Calendar.MONTH)+1;
			dothing.day=ca.get(Calendar.DAY_OF_MONTH);
		}
		tmpfile=dothing.photoPath;
		edittext=(EditText)findViewById(R.id.editText);
		if (dothing.thing!="") {
			edittext.setText(dothing.thing);
		}
		
		TextView textviewfinish=(TextView)findViewById(R.id.textfinish);
		textviewfinish.setText(dothing.finishrate+"%");
		
		textdate=(TextView)findViewById(R.id.thingdate);
		textdate.setText("事件日期："+getThingDate());
		textdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog takes and reports 0-based months, so the item's 1-based month is
				// converted both ways.
				new DatePickerDialog(AddDoThing.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int month,
							int day) {
						dothing.year = year;
						dothing.month = month + 1;
						dothing.day = day;

						textdate.setText("事件日期："+ getThingDate());
					}
				}, dothing.year, dothing.month - 1, dothing.day).show();
			}
		});
		
		SeekBar seekbar=(SeekBar)findViewById(R.id.seekBar1);
		// Progress runs from 0 to 100 and is stored as the percentage without scaling.
		seekbar.setMax(100);
		seekbar.setProgress(dothing.finishrate);
		
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				TextView textview=(TextView)findViewById(R.id.textfinish);
				dothing.finishrate=progress;
				
				textview.setText("完成比例："+progress+"%");
				
			}
		});

		editpay=(EditText)findViewById(R.id.editPay);
		// The pay field is left blank unless the amount is positive.
		if (dothing.pay>0f) {
			editpay.setText(Float.toString(dothing.pay));
		}
		
		//预算
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			    android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner);
		db=dbHelper.getInstanse(this);
		// Spinner entries are category names in the order getPayYusuan returns them. The item
		// stores an id, so names and ids are translated through getPayTypeName and getPayTypeId.
		// getPosition gives -1 for a name that isn't listed, and Math.max turns that into the
		// first entry.
		List<MorningDiary.PayTypeYusuan> listpaytype = db.getPayYusuan();
		for(int i=0;i<listpaytype.size();++i) {
			adapter.add(listpaytype.get(i).name);
		}
		spinner=(Spinner)findViewById(R.id.PayType);
		spinner.setAdapter(adapter);
		// paytype is the category's id; a new entry (0) starts on the first category.
		spinner.setSelection(Math.max(0, adapter.getPosition(db.getPayTypeName(dothing.paytype))));
		
		editcontact=(EditText)findViewById(R.id.contact1);
		editcontact.setText(dothing.contact);
		editcontact.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Request code 1 opens the contact picker with the current names; its reply is
				// handled in the non-camera branch of onActivityResult.
				Intent intent=new Intent(AddDoThing.this, AddContactActivity.class);
				intent.putExtra("type",-1);
				intent.putExtra("names", dothing.contact);
				startActivityForResult(intent, 1);
				return true;
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED,null);
				finish();
			}
		});
		
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The amount is parsed by CC.getFloat, and the category id is looked up from the
				// selected name.
				dothing.thing = edittext.getText().toString();
				dothing.contact = editcontact.getText().toString();
				dothing.pay = CC.getFloat(editpay.getText().toString());
				dothing.paytype = db.getPayTypeId((String)spinner.getSelectedItem());
				// The stored path is replaced only when a photo was confirmed. An empty tmpfile1
				// keeps the path, which deleting the saved photo has already cleared.
				if (!tmpfile1.equals("")) {
					dothing.photoPath=tmpfile1;
				}
				// The plan is updated in the database straight away, even when the item itself is
				// only returned to the caller.
				if (tplan!=null) {
					//更新完成比率
					tplan.finishRate=dothing.finishrate;
					db.UpdateTargetPlan(tplan);
					dothing.planid=tplan.id;
				}
				if (issave) {
					//直接保存
					if (isedit) {
						db.updateDoThing(dothing);
					}else {
						db.addDoThing(dothing);
					}
					CC.ShowMsg(getApplicationContext(), "操作成功");
					finish();
				}else {
					// Without saving, the caller gets the item and the isedit flag, and stores the
					// item itself.
					Intent intent = new Intent(AddDoThing.this,AddDiary.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable("dothing", dothing);
					intent.putExtras(bundle);
					intent.putExtra("isedit", isedit);
					setResult(1,intent);
					finish();
				}
			}
		});
		
		View.OnClickListener takePicListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		};

		ImageView imageviewpic = (ImageView) findViewById(R.id.imageTakepic);
		imageviewpic.setOnClickListener(takePicListener);
		imagePhoto = (ImageView) findViewById(R.id.imagePhoto);
		showPicture();
		imagePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a photo, a tap opens it in an external image viewer; without one, a tap
				// starts the camera.
				if (!tmpfile.equals("")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(tmpfile)), "image/*");
					startActivity(intent);
				}
				else {
					takePicture();
				}
				
			}
		});
		ImageView imagedel = (ImageView) findViewById(R.id.imageDel);
		imagedel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除原有已经保存的图片
				if (tmpfile.contains("idream")) {
					// Only paths containing "idream" are deleted, which takePicture's idream_N.jpg
					// names satisfy. Resetting both paths to photoPath means that deleting an
					// unsaved shot shows the saved photo again, and OK keeps that photo.
					File f=new File(tmpfile);
					f.delete();
					// A new shot gives way to the saved photo; the saved photo itself leaves the
					// entry.
					if (tmpfile.equals(dothing.photoPath))
						dothing.photoPath="";
					tmpfile=dothing.photoPath;
					tmpfile1=dothing.photoPath;
				}
				showPicture();
			}
		});
		
		
	}
	public void showPicture() {
		// An empty path shows the default drawable; otherwise the image is decoded from
		// CC.getImage's stream.
		if (!tmpfile.equals("")) {
			Bitmap bi = BitmapFactory.decodeStream(CC.getImage(tmpfile));
			imagePhoto.setImageBitmap(bi);
		}else {
			imagePhoto.setImageResource(R.drawable.men_head);
		}
	}
	public void takePicture() {
		// 启动拍照
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The app folder is created if missing, so the camera has a place to write the file.
		File path = new File(CC.getAppPath());
		if (!path.exists()) {
			path.mkdirs();
		}

		// 照片命名
		tmpfile = path.toString()
				+ "/idream_" + CC.getFileNum(path.toString()) + ".jpg";
		File file = new File(tmpfile);
		Uri uri = Uri.fromFile(file);
		// 照相后输出结果保存的位置
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, PHOTOHRAPH);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled results, and contact results without data, are ignored, so tmpfile1 stays
		// unset and the entry keeps its old photo. The camera writes to tmpfile and often
		// returns no intent, so a successful shot needs none.
		if (resultCode == RESULT_CANCELED || (intent == null && requestCode != PHOTOHRAPH)) {
			return;
		}
				
		// The camera wrote to tmpfile, so recording it in tmpfile1 marks the shot as confirmed for
		// OK.
		if (requestCode == PHOTOHRAPH) {
			tmpfile1 = tmpfile;
			showPicture();
		}else {
			// The contact picker returns the chosen names in the "names" extra, replacing the
			// item's contact and the field.
			String names=intent.getStringExtra("names");
			dothing.contact=names;
			editcontact.setText(names);
			
		}
		
	}
	
	public String getThingDate(){
		// The label joins CC's date string and the weekday name, both built from the item's
		// 1-based month.
		return CC.getDateString(dothing.year,dothing.month,dothing.day)+CC.getWeekName(dothing.year,dothing.month,dothing.day);
	}
	

}
