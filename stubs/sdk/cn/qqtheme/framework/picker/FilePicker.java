// Stand-in for the qqtheme AndroidPicker library's cn.qqtheme.framework.picker.FilePicker.
// A plain chooser dialog listing a folder: folders open on click; mode 0 picks the folder shown
// (OK button), mode 1 picks the file clicked.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.qqtheme.framework.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePicker {

	public interface OnFilePickListener {
		void onFilePicked(String currentPath);
	}

	private Activity activity;
	private int mode;
	private String rootPath = StorageUtils.getExternalRootPath();
	private int itemHeight = 40;
	private boolean showHideDir = false;
	private Drawable fileIcon, folderIcon;
	private OnFilePickListener onFilePickListener;

	public FilePicker(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void setShowHideDir(boolean showHideDir) {
		this.showHideDir = showHideDir;
	}

	public void setFileIcon(Drawable fileIcon) {
		this.fileIcon = fileIcon;
	}

	public void setFolderIcon(Drawable folderIcon) {
		this.folderIcon = folderIcon;
	}

	public void setOnFilePickListener(OnFilePickListener listener) {
		this.onFilePickListener = listener;
	}

	public void show() {
		show(new File(rootPath).getAbsoluteFile());
	}

	/** One dialog per folder; the first row goes up unless the folder is the root. */
	private void show(final File dir) {
		final boolean hasUp = !dir.equals(new File(rootPath).getAbsoluteFile()) && dir.getParentFile() != null;
		final List<File> items = new ArrayList<File>();
		if (hasUp) {
			items.add(dir.getParentFile());
		}
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.isDirectory() && (showHideDir || !f.getName().startsWith("."))) {
					items.add(f);
				}
			}
			if (mode == 1) {
				for (File f : files) {
					if (f.isFile()) {
						items.add(f);
					}
				}
			}
		}
		final int height = (int) (itemHeight * activity.getResources().getDisplayMetrics().density);
		ArrayAdapter<File> adapter = new ArrayAdapter<File>(activity, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				File f = items.get(position);
				tv.setText(hasUp && position == 0 ? ".." : f.getName());
				tv.setCompoundDrawablesWithIntrinsicBounds(f.isDirectory() ? folderIcon : fileIcon, null, null, null);
				tv.setMinHeight(height);
				tv.setMinimumHeight(height);
				return tv;
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(dir.getAbsolutePath())
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File f = items.get(which);
						if (f.isDirectory()) {
							show(f);
						} else if (onFilePickListener != null) {
							onFilePickListener.onFilePicked(f.getAbsolutePath());
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null);
		if (mode == 0) {
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (onFilePickListener != null) {
						onFilePickListener.onFilePicked(dir.getAbsolutePath());
					}
				}
			});
		}
		builder.show();
	}
}
