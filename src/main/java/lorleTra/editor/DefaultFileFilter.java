package lorleTra.editor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that accepts folders and the files ending in the given extension, in any letter
 * case.
 */
public class DefaultFileFilter extends FileFilter {
	protected final String ext;
	protected final String desc;

	public DefaultFileFilter(String extension, String description) {
		ext = extension.toLowerCase();
		desc = description;
	}

	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(ext);
	}

	public String getDescription() {
		return desc;
	}
}
