/*
 * Carries one download-progress snapshot. When run, it writes that snapshot into the row holder
 * the adapter's holderMap keeps under key; a key with no holder is ignored.
 */
package com.ixranor.music.app.me;

final class ProgressUpdateRunnable implements Runnable
{
	final DownloadProgressListener owner;
	private final long key;
	private final String prefix;
	private final String suffix;
	private final float progress;
	ProgressUpdateRunnable(DownloadProgressListener owner, long key, String prefix, String suffix, float progress)
	{
		this.owner = owner;
		this.key = key;
		this.prefix = prefix;
		this.suffix = suffix;
		this.progress = progress;
	}

	public final void run()
	{
		if(owner.adapter.holderMap.containsKey(key))
		{
			ViewHolder holder = (ViewHolder) owner.adapter.holderMap.get(key);
			holder.sizeView.setText(prefix + "" + suffix + "");
			holder.progressText.setTag("");
			// The float is floored before the int cast, so 99.9 shows as 99.
			holder.progressText.setProgress((int)Math.floor(progress));
		}
	}
}
