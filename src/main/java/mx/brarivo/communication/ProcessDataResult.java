package mx.brarivo.communication;

import mx.brarivo.error.Errors;

/**
 * Result of a process: the value it gave and, when it failed, its error.
 */
public class ProcessDataResult {
	
	private Object result = null;
	private Errors error = null;
	
	public Object getResult() {
		return result;
	}
	
	public void setResult(Object result) {
		this.result = result;
	}
	
	/**
	 * null while no error has been set.
	 */
	public Errors getError() {
		return error;
	}
	
	public void setError(Errors error) {
		this.error = error;
	}
}
