/*
 * Exposes the parallel-task language functions as static entry points that each open a named
 * WDContexte, hand the work to the shared TaskScheduler singleton and release the context in a
 * finally block. Task arguments arrive as WDObjet values and are narrowed with checkType, either
 * to one WDTacheParallele through findTacheParallele or to an array through toTaskArray, which
 * accepts only a collection whose elements are all tasks. Continuation functions pick the
 * scheduler overload from what the callback really is: a task first, then a task description, else
 * a plain callback. Context names and error texts come from the STRINGS table, built once at class
 * load.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.annotation.MultiParameter;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.task.TaskScheduler;
import fr.pcsoft.wdjava.task.WDDescriptionTacheParallele;
import fr.pcsoft.wdjava.task.WDTacheParallele;

public class WDAPITacheParallele {
	/**
	 * Text table read only by index: entries 0, 1 and 5 to 11 are passed as context names, entry 3
	 * is the two-argument error pattern, and entries 2 and 4 are the messages filled into it for
	 * an element that is not a task and for an argument that is not a collection.
	 */
	private static final String[] STRINGS = new String[] {
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars(""))
	};
	
	@MultiParameter
	public final static WDObjet tacheParalleleExecuteApresToutes(WDObjet busyObject, Callbackable callback, WDObjet[] parameters) {
		// Delegates with result mode 0, the same mode the two-argument overload uses for a plain
		// callback.
		return tacheParalleleExecuteApresToutes(busyObject, callback, parameters, 0);
	}

	@MultiParameter
	public final static WDObjet tacheParalleleExecuteApresToutes(WDObjet busyObject, Callbackable callback, WDObjet[] parameters, int streamModeResult) {
		// The context is opened before the task list is converted, so errors raised by toTaskArray
		// occur while it is open; the finally releases it even when conversion or scheduling
		// throws.
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[6], true, false);
		try {
			// The last argument false is what separates this family from
			// tacheParalleleExecuteApresUne, which passes true with the same task array.
			return TaskScheduler.getInstance().execute(toTaskArray(busyObject), callback, parameters, streamModeResult, false);
		} finally {
			context.release();
		}
	}

	public final static WDObjet tacheParalleleExecuteApresToutes(WDObjet busyObject, Callbackable callback) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[6], true, false);
		try {
			// Critère de priorité
			// 1 - Tâche
			// 2 - Description
			if(callback instanceof WDObjet) {
				WDTacheParallele taskSuivant;
				// A null result from checkType moves the test on to the description type and then
				// to the plain-callback case, giving the priority order described above.
				if((taskSuivant = ((WDObjet) callback).checkType(WDTacheParallele.class)) != null) {
					return TaskScheduler.getInstance().execute(toTaskArray(busyObject), taskSuivant, false);
				} else {
					WDDescriptionTacheParallele description;
					if ((description = ((WDObjet) callback).checkType(WDDescriptionTacheParallele.class)) != null) {
						return TaskScheduler.getInstance().execute(toTaskArray(busyObject), description, false);
					} else {
						// Neither a task nor a description: run as a callback with no arguments
						// and result mode 0, the same call as the non-WDObjet branch below.
						return TaskScheduler.getInstance().execute(toTaskArray(busyObject), callback, new WDObjet[] {}, 0, false);
					}
				}
			} else {
				return TaskScheduler.getInstance().execute(toTaskArray(busyObject), callback, new WDObjet[] {}, 0, false);
			}
		} finally {
			context.release();
		}
	}
	
	/**
	 * Converts a collection argument to a task array of the same length, index for index; an
	 * element that is not a task raises an error naming its type, and its slot stays null unless
	 * raiseError ends the call. Any other argument raises the non-collection error and null is
	 * returned.
	 */
	private final static WDTacheParallele[] toTaskArray(WDObjet queue) {
		fr.pcsoft.wdjava.core.types.collection.IWDCollection cast;
		if ((cast = queue.checkType(fr.pcsoft.wdjava.core.types.collection.IWDCollection.class)) != null) {
			// Gestion de le cas d'une liste de tâches.
			final int countElements = (int) cast.size2();
			WDTacheParallele[] tabTasks = new WDTacheParallele[countElements];
			WDObjet element;
			WDTacheParallele task;
			for (int i = 0; i < countElements; i++) {
				element = cast.getElementAt(i);
				if ((task = element.checkType(WDTacheParallele.class)) != null) {
					tabTasks[i] = task;
				} else {
					// Pattern 3 receives the offending element's type name and the element-level
					// message, so the error tells which type was found instead of a task.
					WDErreurManager.raiseError(MessageFormatter.format(
						STRINGS[3], 
						element.getNomType(), 
						MessageFormatter.formatMessage(STRINGS[2], new String[0])));
				}
			}
			return tabTasks;
		} else {
			WDErreurManager.raiseError(MessageFormatter.format(
				STRINGS[3], 
				queue.getNomType(), 
				MessageFormatter.formatMessage(STRINGS[4], new String[0])));
		}
		return null;
	}
	
	/**
	 * With mode 1 the key is read as an int and the scheduler's parameter value for it is returned
	 * in a WDEntier4; any other mode returns a new WDChaine without reading key.
	 */
	public final static WDObjet tacheParalleleParametre(int streamModeResult, WDObjet key) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[5], true, false);
		try {
			WDObjet result;
			if(streamModeResult==1) {
				result = new WDEntier4(TaskScheduler.getInstance().getParameterValue(key.getInt()));
			} else {
				result = new WDChaine();
			}
			return result;
		} finally {
			context.release();
		}
	}
	
	public final static void tacheParalleleDemandeAnnulation(WDObjet queue) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[7], true, false);
		try {
			fr.pcsoft.wdjava.core.types.collection.IWDCollection cast;
			// A collection is walked with the same per-element type check as toTaskArray but no
			// array is built; any other argument must be a single task.
			if ((cast = queue.checkType(fr.pcsoft.wdjava.core.types.collection.IWDCollection.class)) != null) {
				// Gestion de le cas d'une liste de tâches.
				final int countElements = (int) cast.size2();
				WDObjet element;
				WDTacheParallele task;
				for (int i = 0; i < countElements; i++) {
					element = cast.getElementAt(i);
					if ((task = element.checkType(WDTacheParallele.class)) != null) {
						task.start();
					} else {
						WDErreurManager.raiseError(MessageFormatter.format(
							STRINGS[3], 
							element.getNomType(), 
							MessageFormatter.formatMessage(STRINGS[2], new String[0])));
					}
				}
			} else {
				findTacheParallele(queue).start();
			}
		} finally {
			context.release();
		}
	}

	@MultiParameter
	public final static WDObjet tacheParalleleExecuteApresUne(WDObjet queue, Callbackable callback, WDObjet[] parameters) {
		return tacheParalleleExecuteApresUne(queue, callback, parameters, 0);
	}

	@MultiParameter
	public final static WDObjet tacheParalleleExecuteApresUne(WDObjet queue, Callbackable callback, WDObjet[] parameters, int streamModeResult) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[10], true, false);
		try {
			// Identical to the parameterised tacheParalleleExecuteApresToutes except that true is
			// passed as the scheduler's last argument.
			return TaskScheduler.getInstance().execute(toTaskArray(queue), callback, parameters, streamModeResult, true);
		} finally {
			context.release();
		}
	}

	public final static WDObjet tacheParalleleExecuteApresUne(WDObjet queue, Callbackable callback) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[6], true, false);
		try {
			// Critère de priorité
			// 1 - Tâche
			// 2 - Description
			if(callback instanceof WDObjet) {				
				WDTacheParallele taskSuivant;
				if((taskSuivant = ((WDObjet) callback).checkType(WDTacheParallele.class)) != null) {
					// Same priority order as tacheParalleleExecuteApresToutes, but every scheduler
					// call here gets true as its last argument.
					return TaskScheduler.getInstance().execute(toTaskArray(queue), taskSuivant, true);
				} else {
					WDDescriptionTacheParallele description;
					if ((description = ((WDObjet) callback).checkType(WDDescriptionTacheParallele.class)) != null) {
						return TaskScheduler.getInstance().execute(toTaskArray(queue), description, true);
					} else {
						return TaskScheduler.getInstance().execute(toTaskArray(queue), callback, new WDObjet[] {}, 0, true);
					}
				}
			} else {
				return TaskScheduler.getInstance().execute(toTaskArray(queue), callback, new WDObjet[] {}, 0, true);
			}
		} finally {
			context.release();
		}
	}

	@MultiParameter
	public final static WDObjet tacheParalleleExecuteApres(WDObjet busyObject, Callbackable callback, WDObjet[] parameters) {
		return tacheParalleleExecuteApres(busyObject, callback, parameters, 0);
	}

	@MultiParameter
	public final static WDObjet tacheParalleleExecuteApres(WDObjet busyObject, Callbackable callback, WDObjet[] parameters, int streamModeResult) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[0], true, false);
		try {
			// Only one task is accepted; it is wrapped in a one-element array so the same
			// scheduler overload as the list variants can be used, with true as its last argument.
			final WDTacheParallele taskAppelant = findTacheParallele(busyObject);
			return TaskScheduler.getInstance().execute(new WDTacheParallele[] {taskAppelant}, callback, parameters, streamModeResult, true);
		} finally {
			context.release();
		}
	}

	public final static WDObjet tacheParalleleExecuteApres(WDObjet busyObject, Callbackable callback) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[0], true, false);
		try {
			final WDTacheParallele taskAppelant = findTacheParallele(busyObject);
			// Critère de priorité
			// 1 - Tâche
			// 2 - Description
			if(callback instanceof WDObjet) {				
				WDTacheParallele taskSuivant;
				if((taskSuivant = ((WDObjet) callback).checkType(WDTacheParallele.class)) != null) {
					// Same task, description, plain-callback priority as the other continuation
					// functions, each branch wrapping the single calling task in a one-element
					// array.
					return TaskScheduler.getInstance().execute(new WDTacheParallele[] {taskAppelant}, taskSuivant, true);
				} else {
					WDDescriptionTacheParallele description;
					if ((description = ((WDObjet) callback).checkType(WDDescriptionTacheParallele.class)) != null) {
						return TaskScheduler.getInstance().execute(new WDTacheParallele[] {taskAppelant}, description, true);
					} else {
						return TaskScheduler.getInstance().execute(new WDTacheParallele[] {taskAppelant}, callback, new WDObjet[] {}, 0, true);
					}
				}
			} else {
				return TaskScheduler.getInstance().execute(new WDTacheParallele[] {taskAppelant}, callback, new WDObjet[] {}, 0, true);
			}
		} finally {
			context.release();
		}
	}

	public final static WDObjet tacheParalleleAttendToutes(WDObjet queue) {
		return tacheParalleleAttendToutes(queue, null);
	}

	/**
	 * Returns a WDBooleen from the scheduler's wait over every task in the collection, or null
	 * after raising the error when the argument is not a collection.
	 */
	public final static WDObjet tacheParalleleAttendToutes(WDObjet queue, WDObjet maxDuration) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[8], true, false);
		try {
			boolean result = false;
			fr.pcsoft.wdjava.core.types.collection.IWDCollection cast;
			if ((cast = queue.checkType(fr.pcsoft.wdjava.core.types.collection.IWDCollection.class)) != null) {
				// Gestion de le cas d'une liste de tâches.
				final int countElements = (int) cast.size2();
				WDTacheParallele[] tabTasks = new WDTacheParallele[countElements];
				WDObjet element;
				WDTacheParallele task;
				for (int i = 0; i < countElements; i++) {
					element = cast.getElementAt(i);
					if ((task = element.checkType(WDTacheParallele.class)) != null) {
						tabTasks[i] = task;
					} else {
						WDErreurManager.raiseError(MessageFormatter.format(
							STRINGS[3], 
							element.getNomType(), 
							MessageFormatter.formatMessage(STRINGS[2], new String[0])));
					}
				}
				// The duration is read in centiseconds and multiplied by 10, turning it into
				// milliseconds: 150 centiseconds (1.5 s) becomes a wait value of 1500.
				result = TaskScheduler.getInstance().waitFor(tabTasks, DataConversions.getIntFromDuration(maxDuration, DurationUnit.CENTISECOND) * 10);	
			} else {				
				WDErreurManager.raiseError(MessageFormatter.format(
					STRINGS[3], 
					queue.getNomType(), 
					MessageFormatter.formatMessage(STRINGS[4], new String[0])));
				return null;
			}
			return new WDBooleen(result);
		} catch(WDCoreException e) {
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getFallbackBoolean());
		} finally {
			context.release();
		}
	}
	
	public final static WDObjet tacheParalleleAttend(WDObjet busyObject) {
		return tacheParalleleAttend(busyObject, null);
	}
	
	public final static WDObjet tacheParalleleAttend(WDObjet busyObject, WDObjet maxDuration) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[9], true, false);
		try {
			final WDTacheParallele taskAppelant = findTacheParallele(busyObject);
			// Waits on the single task wrapped in a one-element array, with the same
			// centisecond-to-millisecond conversion as tacheParalleleAttendToutes.
			return new WDBooleen(TaskScheduler.getInstance().waitFor(new WDTacheParallele[] {taskAppelant}, 
					DataConversions.getIntFromDuration(maxDuration, DurationUnit.CENTISECOND) * 10));	
		} catch(WDCoreException e) {
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getFallbackBoolean());
		} finally {
			context.release();
		}
	}

	public final static void tacheParalleleAnnule() {
		// Acts on the calling thread itself; unlike the other entry points the context is opened
		// with false as its second option.
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[11], false, false);
		try {
			// If stopping the thread ends this call by an exception, the finally still releases
			// the context.
			fr.pcsoft.wdjava.core.utils.ThreadStopper.stopCurrentThread();
		} finally {
			context.release();
		}
	}
	
	
	public static final WDObjet tacheParalleleExecute(Callbackable callback) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[1], true, false);
		try {
			// Critère de priorité
			// 1 - Tâche
			// 2 - Description
			if(callback instanceof WDObjet) {			
				WDTacheParallele task;
				// A task argument is handed over as is, a description is passed next, and only
				// otherwise is the callback run with no arguments and mode 0.
				if((task = ((WDObjet) callback).checkType(WDTacheParallele.class)) != null) {
					return TaskScheduler.getInstance().execute(task);
				} else {
					WDDescriptionTacheParallele description;
					if ((description = ((WDObjet) callback).checkType(WDDescriptionTacheParallele.class)) != null) {
						return TaskScheduler.getInstance().execute(description);
					} else {
						return TaskScheduler.getInstance().execute(callback, new WDObjet[] {}, 0);
					}
				}
			} else {
				return TaskScheduler.getInstance().execute(callback, new WDObjet[] {}, 0);
			}
		} finally {
			context.release();
		}
	}
	
	@MultiParameter
	public final static WDObjet tacheParalleleExecute(Callbackable callback, WDObjet[] parameters) {
		// Delegates with result mode 0, matching the no-parameter overload's plain-callback case.
		return tacheParalleleExecute(callback, parameters, 0);
	}
	
	@MultiParameter
	public final static WDObjet tacheParalleleExecute(Callbackable callback, WDObjet[] parameters, int streamModeResult) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[1], true, false);
		try {
			return TaskScheduler.getInstance().execute(callback, parameters, streamModeResult);
		} finally {
			context.release();
		}
	}
			
	public final static WDObjet tacheParalleleParametre(int streamModeResult) {
		WDContexte context = ContextManager.openContextWithOptions(STRINGS[5], true, false);
		try {
			WDObjet result;
			if(streamModeResult==1) {
				// With mode 1 the scheduler's maximum pool size is returned in a WDEntier4; any
				// other mode gives a new WDChaine. Unlike the keyed overload, no key is read.
				result = new WDEntier4(TaskScheduler.getInstance().getMaximumPoolSize());
			} else {
				result = new WDChaine();
			}
			return result;
		} finally {
			context.release();
		}
	}
	
	/**
	 * Recherche une tache parallèle à partir d'un objet 
	 */
	private final static WDTacheParallele findTacheParallele(WDObjet busyObject) {
		// Any object that checkType cannot narrow to WDTacheParallele leads to the error branch;
		// the task is returned as found, so callers get null unless raiseError ends the call.
		WDTacheParallele task = (busyObject != null) ? busyObject.checkType(WDTacheParallele.class) : null;
		if(task == null) {
			WDErreurManager.raiseError(MessageFormatter.format(
				STRINGS[3], 
				busyObject.getNomType(), 
				MessageFormatter.formatMessage(STRINGS[2], new String[0])));
		}
		return task;
	}

	/**
	 * Transforms the array in place, XORing each char with one of five fixed values chosen by its
	 * position modulo 5, so positions 0, 5 and 10 share the first value and position 7 uses the
	 * third.
	 */
	private static String decodeString(char[] pStringChars) {
		int l = pStringChars.length;
		char c;
		for(int i=0; l>i; i++) {
			c = pStringChars[i];
			int key = i % 5;
			switch (key) {
				case 0:
					c ^= 99;
					break;
				case 1:
					c ^= 19;
					break;
				case 2:
					c ^= 46;
					break;
				case 3:
					c ^= 21;
					break;
				case 4:
					c ^= 31;
					break;					
			}
			pStringChars[i] = c;
		}
		// Interning makes equal texts share one String instance across the table.
		return (new String(pStringChars)).intern();
	}
	/**
	 * Returns a fresh copy of the characters; a one-character input has that character XORed with
	 * 31 first, and any other length is returned unchanged.
	 */
	private static char[] stringToChars(String pString) {
		char[] value = pString.toCharArray();
		if(value.length == 1)
			value[0] ^= 31;
		return value;
	}
}
