package com.quaritix.android.statistics.interfaces;

/**
 * pop returns null on an empty stack instead of throwing.
 */
public interface BaseStack<T> {

	boolean isEmpty();
	
	void clear();
	
	int length();
	
	/**
	 * 入栈
	 * @param t
	 * 			元素对象
	 * @return
	 * 			入栈成功返回true;入栈失败返回false
	 */
	boolean push(T t);
	
	/**
	 * 获取栈顶元素
	 * @return
	 * 			返回栈顶元素对象,若栈为空则返回null
	 */
	T pop();
}
