// Part of the host under Robolectric: while it sets up the next test, Robolectric has no app and
// runs the main looper's queue, where a thread of an earlier test (a page's loader, a task's reply)
// may have posted since. On a phone that message reaches the process that is still running; here
// that process is gone, so a message dispatched while no app is set up is dropped. Every other
// message is handed on.
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Handler.class)
public class StaleMessageShadow {

	@RealObject
	private Handler handler;

	@Implementation
	protected void dispatchMessage(Message message) {
		if (RuntimeEnvironment.application != null) {
			reflector(HandlerReflector.class, handler).dispatchMessage(message);
		}
	}

	@ForType(Handler.class)
	interface HandlerReflector {
		@Direct
		void dispatchMessage(Message message);
	}
}
