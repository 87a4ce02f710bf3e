/*
 * Runnable that dismisses the AdDialog's wrapped dialog when run.
 */
package cn.domob.web.dialog;

final class DismissRunnable
  implements Runnable
{
    final AdDialog dialog;

    DismissRunnable(AdDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void run()
    {
        this.dialog.dialog.dismiss();
    }
}
