/*
 * Loops over the view's list positions: each pass gets the item's extra duration from the view,
 * posts the display update to its handler, then sleeps; a -1 duration or an interrupt ends it.
 */
package com.renrotro.mengyao.widgets;

class ScrollTask implements Runnable {  
	final VerticalScrollTextView view;
	ScrollTask(VerticalScrollTextView view) {
		this.view = view;
	}
	long delay = 2000;
	int index = 0;
	@Override
	public void run() {
		while(true){
			// 找到元素，并移到主线程去显示
        	long duration = view.updateIndex(index);
        	view.mHandler.post(view.mUpdateResults);  
        	if(duration==-1)break;
    		try {
				// Each item stays the base delay plus its own extra duration.
				Thread.sleep(delay + duration);
	    		index ++;
	    		// Wraps to the first item after the last, so the list cycles without end.
	    		if(index == view.getList().size())index = 0;
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}
}
