package com.normevan.buyerspicks.listener;

public interface CustomAsyncTaskListener<T> {

	public void onTaskComplete(int taskID, T result);

}
