package myers.moririne.nina.janpstimer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog titled with a folder that lists a row up to its parent, its subfolders and its files with
 * one of the given extensions; a folder row shows that folder, a file row hands the file on.
 */
public class FileSelectionDialog {

	private final Context m_context;
	private final OnFileSelectListener m_listener;
	//"ogg; mp3"のような拡張子の一覧
	private final List<String> m_extensions = new ArrayList<>();

	public FileSelectionDialog(Context context, OnFileSelectListener listener, String extensions) {
		m_context = context;
		m_listener = listener;
		for (String extension : extensions.split(";")) {
			m_extensions.add(extension.trim().toLowerCase());
		}
	}

	public void show(File folder) {
		final List<File> files = new ArrayList<>();
		List<String> names = new ArrayList<>();
		if (folder.getParentFile() != null) {
			files.add(folder.getParentFile());
			names.add("..");
		}
		File[] children = folder.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				String name = child.getName();
				if (child.isDirectory()) {
					files.add(child);
					names.add(name + "/");
				} else if (m_extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
					files.add(child);
					names.add(name);
				}
			}
		}

		new AlertDialog.Builder(m_context)
				.setTitle(folder.getPath())
				.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File file = files.get(which);
						if (file.isDirectory()) {
							show(file);
						} else {
							m_listener.onFileSelect(file);
						}
					}
				})
				.show();
	}

	public interface OnFileSelectListener {
		void onFileSelect(File file);
	}
}
