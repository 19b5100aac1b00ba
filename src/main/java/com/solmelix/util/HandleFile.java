/*
 * Keeps file, image and speech helpers for an Android app around three roots on external storage:
 * the ".zuowen/file" folder for images, and the "Android/data/<package>/new" and "/card" folders
 * for appended text records that are read back line-joined. The constructor fixes SDPath and
 * creates the .zuowen folders, and the image methods resolve bare names against ".zuowen/file".
 * DisPopImage builds a full-screen popup whose callbacks share the instance fields bitmapUtils,
 * dialog, ToolBar and RelativieView, and it saves or sets as wallpaper the bitmap that FinalBitmap
 * cached for the shown path.
 */
package com.solmelix.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.iflytek.cloud.SpeechSynthesizer;
import com.solmelix.imageku.R;
import com.polites.android.GestureImageView;
import com.polites.ipr.OnToolLister;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

public class HandleFile {
	/**
	 * Replaced on every getinstance call, so it holds the most recently built instance, not one
	 * shared object.
	 */
	public static HandleFile handlefile = null;
	private RelativeLayout RelativieView;
	private FinalBitmap bitmapUtils;
	private PopupWindow dialog;
	LinearLayout ToolBar;
	/**
	 * External storage root with a trailing slash, so appending ".zuowen/file" gives a path under
	 * that root.
	 */
	public String SDPath;

	/**
	 * Each call builds a new instance and so reruns the constructor's directory creation.
	 */
	public static HandleFile getinstance() {
		handlefile = new HandleFile();
		return handlefile;
	}

	/**
	 * The .zuowen folders are created only when external storage is mounted; SDPath is set either
	 * way.
	 */
	public HandleFile() {
		SDPath = Environment.getExternalStorageDirectory() + "/";
		if (isSdCard()) {
			SDPath = Environment.getExternalStorageDirectory() + "/";
			createSDDir(".zuowen/file");
			createSDDir(".zuowen/txt");
		}
	}

	public boolean isSdCard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * Any missing parent folders are created too; the result is returned whether or not mkdirs
	 * succeeded.
	 */
	public File createSDDir(String dirname) {
		File dir = new File(SDPath + dirname);
		dir.mkdirs();
		return dir;
	}

	/**
	 * Copies the stream into a file under .zuowen through a 1 KB buffer; the file object is
	 * returned even when copying stops on an IOException, so a non-null result does not prove a
	 * full copy.
	 */
	public File inputSD(int type, String fileName, InputStream inputstream) {
		File file = null;
		OutputStream outstream = null;
		try {
			file = createSDImageFile(fileName);
			outstream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];

			int len = -1;
			while ((len = inputstream.read(buffer)) != -1) {
				outstream.write(buffer, 0, len);
			}
			outstream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outstream != null) {
					outstream.close();
				}
				// The caller's stream is closed here as well, so it cannot be reused after this
				// call.
				inputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * An existing file is reused, not truncated, and failures from createNewFile are caught here,
	 * so the IOException in the signature is never raised by this body.
	 */
	public File createSDImageFile(String filename) throws IOException {
		File f = null;
		try {
			// The name is joined with no separator: "/a.png" gives ".../.zuowen/file/a.png", while
			// "a.png" gives ".../.zuowen/filea.png".
			f = new File(Environment.getExternalStorageDirectory()
					+ "/.zuowen/file" + filename);
			if (!f.exists()) {
				f.createNewFile();
			}
		} catch (Exception e) {

		}
		return f;
	}

	/**
	 * Null, empty and the literal text "null" all count as missing.
	 */
	public boolean isImageExist(String filename) {
		boolean result = false;
		if (filename != null && !filename.equals("")
				&& !filename.equals("null")) {
			File f = null;
			// A name already holding ".zuowen/file" is taken as a full path; any other is appended
			// to the folder the same way createSDImageFile does.
			if (filename.contains(".zuowen/file")) {
				f = new File(filename);
			} else {
				f = new File(Environment.getExternalStorageDirectory()
						+ "/.zuowen/file" + filename);
			}
			result = f.exists();
		}
		return result;
	}

	public void DeleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Resolves a name like isImageExist does, but without its null checks, so a null name throws.
	 */
	public String Getimagepath(String filename) {
		File f = null;
		if (!filename.contains(".zuowen/file")) {
			f = new File(Environment.getExternalStorageDirectory()
					+ "/.zuowen/file" + filename);
		} else {
			f = new File(filename);
		}
		return f.getAbsolutePath();
	}

	/**
	 * Always prefixes the folder, even when the name is already a full path.
	 */
	public String filepath(String filename) {
		return Environment.getExternalStorageDirectory() + "/.zuowen/file"
				+ filename;
	}

	/**
	 * Writes the bitmap as PNG to one fixed file, so each call overwrites the previous image;
	 * returns its absolute path, or null for a null bitmap or a failed write.
	 */
	public String storeImageToFile(Bitmap bitmap) {
		String filename = null;
		if (null != bitmap) {
			int i = 15;
			File file = null;
			// Tries to get an existing file up to 15 times before writing.
			do {
				try {
					file = createSDImageFile("2codebitmap.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				i--;
			} while (!file.exists() && i > 0);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bytes = baos.toByteArray();
			RandomAccessFile ranadom = null;
			try {
				ranadom = new RandomAccessFile(file, "rw");
				ranadom.write(bytes);
				// Truncating to the new byte count drops leftover bytes when the earlier image was
				// larger.
				ranadom.setLength(bytes.length);
			} catch (Exception e) {
				if (ranadom != null) {
					try {
						ranadom.close();
					} catch (IOException ce) {
					}
				}
				// Returns the still-null filename, so callers see null on a write failure.
				return filename;
			}
			try {
				baos.close();
				ranadom.close();
			} catch (IOException e) {

			}
			return file.getAbsolutePath();
		} else
			return filename;
	}

	/**
	 * Captures the window's decor view through its drawing cache and crops off the status bar
	 * strip.
	 */
	public Bitmap TakeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		System.out.println(statusBarHeight);
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		// With frame.top 48 and display height 1920, the copy starts at row 48 and is 1872 rows
		// tall.
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
				- statusBarHeight);
		view.destroyDrawingCache();
		return b;
	}

	/**
	 * Writes the bitmap as PNG to the given full path.
	 */
	public void SaveHostSreecn(Bitmap b, String strFileName) {

		try {
			FileOutputStream fos = new FileOutputStream(strFileName);
			if (null != fos) {
				boolean saved = false;
				try {
					// PNG is lossless, so Android ignores the quality value of 90 here.
					saved = b.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					fos.close();
					// A failed compress removes the empty or partial file, so an existing file
					// after this call means the bitmap was saved.
					if (!saved) {
						new File(strFileName).delete();
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lines are joined with no separator, so "a\nb" comes back as "ab"; a read error returns "" or
	 * whatever was read before it.
	 */
	public String getFromAssertstring(String filename, Activity act) {
		String Result = "";
		try {
			InputStreamReader inputreader = new InputStreamReader(act
					.getResources().getAssets().open(filename));
			BufferedReader bufreader = new BufferedReader(inputreader);
			String line = "";
			while ((line = bufreader.readLine()) != null) {
				Result += line;
			}
			bufreader.close();
			inputreader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Result;
	}

	/**
	 * Appends text under the tag's name in the "new" folder, creating folder and file as needed;
	 * nothing happens when storage is not mounted.
	 */
	public void decodefilecache(Activity act, String text, String tag) {
		String DATABASE_NAME = act.getPackageName();
		String sdstatus = Environment.getExternalStorageState();
		if (!sdstatus.equals(Environment.MEDIA_MOUNTED)) {
		} else {
			try {
				File SDFile = null;
				File destDir = null;
				SDFile = Environment.getExternalStorageDirectory();
				destDir = new File(SDFile.getAbsolutePath()
						+ "/Android/data/" + DATABASE_NAME + "/new");
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				File myFile = new File(destDir + File.separator + tag);
				if (!myFile.exists()) {
					myFile.createNewFile();
				}
				// Opened in append mode, so repeated calls with the same tag add to the file
				// instead of replacing it.
				FileOutputStream outputStream = new FileOutputStream(myFile,
						true);
				try {
					outputStream.write(text.getBytes());
				} finally {
					outputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks the same "new" folder path that decodefilecache writes and readnewfile reads; null,
	 * empty and "null" tags count as missing.
	 */
	public boolean isfileexsit(Activity act, String filetag) {
		boolean result = false;
		if (filetag != null && !filetag.equals("") && !filetag.equals("null")) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/" + act.getPackageName() + "/new/"
					+ filetag);
			if (file.exists()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Reads the tag's file as UTF-8 and returns its lines joined with no separator; a missing file
	 * returns "".
	 */
	public String readnewfile(Activity act, String flietag) {
		StringBuffer ext = new StringBuffer();
		InputStreamReader read = null;
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + act.getPackageName() + "/new/" + flietag);
		try {
			read = new InputStreamReader(new FileInputStream(
					file), "utf-8");
			BufferedReader in = new BufferedReader(read);
			String str = null;
			ext = new StringBuffer();
			// The text is written with the platform default charset but read as UTF-8, which
			// matches where that default is UTF-8, as on Android.
			while ((str = in.readLine()) != null) {
				ext.append(str);
			}
			read.close();
			Log.i("aa", ext.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (read != null) {
				try {
					read.close();
				} catch (IOException e) {
				}
			}
		}
		return ext.toString();
	}

	/**
	 * Starts false and is only ever set to false, so MacherStr's fallback result is false.
	 */
	private boolean ischar = false;

	// Returns true as soon as two neighbouring characters differ.
	public boolean MacherStr(String inputstr) {
		// Null, empty, one-character and all-same strings fall through to false: "aab" returns
		// true at the second pair, "aaa" returns false.
		if (inputstr != null && !inputstr.equals("")) {
			int i = inputstr.length();
			for (int j = 0; j + 1 < i; j++) {
				char ch = inputstr.charAt(j);
				char cha = inputstr.charAt(j + 1);
				{
					if (ch != cha) {
						return true;
					}
					ischar = false;
				}
			}
		}
		return ischar;

	}

	/**
	 * Same append scheme as decodefilecache, but under the "card" folder; readCardinfo reads these
	 * files back.
	 */
	public void writecardinfo(Context act, String textname, String cardinfo) {

		String DATABASE_NAME = act.getPackageName();
		String sdstatus = Environment.getExternalStorageState();
		if (!sdstatus.equals(Environment.MEDIA_MOUNTED)) {
		} else {
			try {
				File SDFile = null;
				File destDir = null;
				SDFile = Environment.getExternalStorageDirectory();
				destDir = new File(SDFile.getAbsolutePath()
						+ "/Android/data/" + DATABASE_NAME + "/card");
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				File myFile = new File(destDir + File.separator + textname);
				if (!myFile.exists()) {
					myFile.createNewFile();
				}
				FileOutputStream outputStream = new FileOutputStream(myFile,
						true);
				try {
					outputStream.write(cardinfo.getBytes());
				} finally {
					outputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reads a file written by writecardinfo as UTF-8, joining lines with no separator; a missing
	 * file returns "".
	 */
	public String readCardinfo(Activity act, String flietag) {
		StringBuffer ext = new StringBuffer();
		InputStreamReader read = null;
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + act.getPackageName() + "/card/" + flietag);
		try {
			read = new InputStreamReader(new FileInputStream(
					file), "utf-8");
			BufferedReader in = new BufferedReader(read);
			String str = null;
			ext = new StringBuffer();
			while ((str = in.readLine()) != null) {
				ext.append(str);
			}
			read.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (read != null) {
				try {
					read.close();
				} catch (IOException e) {
				}
			}
		}
		return ext.toString();
	}

	/**
	 * Reads one byte at a time and decodes with the platform default charset; the stream is left
	 * open for the caller.
	 */
	public static String inputStream2String(InputStream is)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		while ((i = is.read()) != -1) {
			baos.write(i);
		}
		return baos.toString();
	}

	/**
	 * Any engine type other than "cloud" selects the local engine with an empty voice name; the
	 * type must be non-null since equals is called on it.
	 */
	public void setTTsParam(SpeechSynthesizer mTts, String voicer,
			String mEngineType, SharedPreferences mSharedPreferences) {
		if (mEngineType.equals("cloud")) {
			mTts.setParameter("engine_type", "cloud");

			mTts.setParameter("voice_name", voicer);
		} else {
			mTts.setParameter("engine_type", "local");
			mTts.setParameter("voice_name", "");
		}

		// Speed, pitch and volume default to "50" and stream type to "3" when no preference is
		// saved.
		mTts.setParameter("speed",
				mSharedPreferences.getString("speed_preference", "50"));

		mTts.setParameter("pitch",
				mSharedPreferences.getString("pitch_preference", "50"));

		mTts.setParameter("volume",
				mSharedPreferences.getString("volume_preference", "50"));

		mTts.setParameter("stream_type",
				mSharedPreferences.getString("stream_preference", "3"));

	}

	/**
	 * Turns an unquoted key into a quoted JSON key: with key "name:", "{name:'a'}" becomes
	 * "{"name":'a'}"; every occurrence of the key text is replaced, including inside values.
	 */
	public String JarraychangeJson(String jcparray, String key) {
		String Nkey = key.replace(":", "");
		String jcp = jcparray.replace(key, "\"" + Nkey + "\":");
		return jcp;
	}

	/**
	 * Swaps every single quote for a double quote, so the example above becomes "{"name":"a"}";
	 * quotes inside values are swapped too.
	 */
	public String JscpchangeJson(String jcparray) {
		String jcp = jcparray.replace("'", "\"");
		return jcp;
	}

	/**
	 * The popup and its callbacks read the instance fields at run time, so a second call on the
	 * same instance redirects the first popup's callbacks to the new views.
	 */
	public void DisPopImage(final Activity con, final String path) {
		bitmapUtils = FinalBitmap.create(con);
		View conview = con.getLayoutInflater().inflate(
				R.layout.card_disbig_image_ui, null);
		ToolBar = (LinearLayout) conview.findViewById(R.id.ll);
		conview.findViewById(R.id.back).setVisibility(View.VISIBLE);
		conview.findViewById(R.id.ok).setVisibility(View.VISIBLE);

		RelativieView = (RelativeLayout) conview.findViewById(R.id.relat2);
		// The -1 sizes fill the parent; the transparent background with focusable and
		// outside-touchable settings lets touches outside dismiss it.
		dialog = new PopupWindow(conview, -1, -1);
		ColorDrawable ccd = new ColorDrawable(0);
		dialog.setBackgroundDrawable(ccd);
		dialog.setFocusable(true);
		dialog.setOutsideTouchable(true);
		dialog.showAtLocation(conview, Gravity.CENTER, 0, 0);

		final GestureImageView imageview = (GestureImageView) conview
				.findViewById(R.id.image);
		final ProgressBar Pbar = (ProgressBar) conview
				.findViewById(R.id.progressBar1);
		// Tag 1 hides the tool bar and tag 0 shows it; other tags leave it as it is.
		imageview.setOnToolLister(new OnToolLister() {
			@Override
			public void ondistoolLister(int tag) {
				if (tag == 1) {
					ToolBar.setVisibility(View.GONE);
				} else if (tag == 0) {
					ToolBar.setVisibility(View.VISIBLE);
				}
			}
		});

		con.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The displayer must be set before display is called so that the load callbacks
				// apply to this image.
				bitmapUtils.configDisplayer(new Displayer() {
					@Override
					public void loadFailDisplay(View view, Bitmap bitmap) {
						Pbar.setVisibility(View.GONE);
					}

					@Override
					public void loadCompletedisplay(View view, Bitmap bitmap,
							BitmapDisplayConfig config) {
						ProgressBarUtil.getinitstance().Cdpbar();
						imageview.setImageBitmap(bitmap);
						ColorArt Cart = new ColorArt(bitmap);
						RelativieView.setBackgroundColor(Cart
								.getBackgroundColor());
						imageview.invalidate();
					}
				});
				// A memory-cache hit hides the progress bar and sets the background color at once,
				// before display runs.
				if (bitmapUtils.getBitmapFromMemoryCache(path) != null) {
					Pbar.setVisibility(View.GONE);
					try {
						ColorArt Cart = new ColorArt(
								bitmapUtils.getBitmapFromMemoryCache(path));
						RelativieView.setBackgroundColor(Cart
								.getBackgroundColor());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				bitmapUtils.display(imageview, path);
			}
		});
		// Clearing dialog after dismiss means the image can only close the popup once.
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog = null;
			}
		});

		conview.findViewById(R.id.ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Saves only when the bitmap is in the disk cache; success is judged by
						// the file existing, which SaveHostSreecn ensures only for a completed
						// save.
						Bitmap saveBitmap = bitmapUtils.getBitmapFromDiskCache(path);
						String savePath = HandleFile.getinstance().SDPath + ".zuowen/file"
								+ GetTimeService.Gettime() + ".png";
						if (saveBitmap != null) {
							HandleFile.getinstance().SaveHostSreecn(saveBitmap,
									savePath);
						}
						if (saveBitmap != null && new File(savePath).exists()) {
							ToastUtil.showToast(con, "保存成功", 0);
						} else {
							ToastUtil.showToast(con, "保存失败", 0);
						}
					}
				});

		conview.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bitmap wallBitmap = FinalBitmap.create(con)
								.getBitmapFromDiskCache(path);
						if (wallBitmap != null) {
							HandleFile.getinstance().SaveHostSreecn(
									wallBitmap,
									HandleFile.getinstance().SDPath + ".zuowen/file"
											+ GetTimeService.Gettime() + ".png");
						}
						// A copy is saved first, then the disk-cached bitmap is fetched again
						// through a fresh FinalBitmap and set as the wallpaper.
						if (FinalBitmap.create(con).getBitmapFromDiskCache(path) != null) {
							WallpaperManager wallpaperManager = WallpaperManager
									.getInstance(con);
							try {
								wallpaperManager.setBitmap(FinalBitmap
										.create(con).getBitmapFromDiskCache(
												path));
								ToastUtil.showToast(con, "设置墙纸成功", 0);
							} catch (IOException e) {

								ToastUtil.showToast(con, "设置墙纸失败", 0);
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToast(con, "设置墙纸失败", 0);
						}

					}
				});
	}
}
