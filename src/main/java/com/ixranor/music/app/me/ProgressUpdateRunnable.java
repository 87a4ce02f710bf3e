package com.ixranor.music.app.me;

final class ProgressUpdateRunnable implements Runnable
{
	final ProgressAdapter owner;
	private final long key;
	private final String prefix;
	private final String suffix;
	private final float progress;
	ProgressUpdateRunnable(ProgressAdapter owner, long key, String prefix, String suffix, float progress)
	{
		this.owner = owner;
		this.key = key;
		this.prefix = prefix;
		this.suffix = suffix;
		this.progress = progress;
	}

	public final void run()
	{
		if(owner.host.holderMap.containsKey(key))
		{
			ViewHolder holder = (ViewHolder) owner.host.holderMap.get(key);
			holder.infoText.setText(prefix + "" + suffix + "");
			holder.progressBar.setTag("");
			holder.progressBar.setProgress((int)Math.floor(progress));
		}
	}
}
