/*
 * Base activity that places fragments in the layout's "content" view and mirrors them in
 * fragmentList. putFragment replaces everything with one fragment and resets the list and back
 * stack. addFragment stacks a fragment on top and can record a back stack entry, and backFragment
 * undoes one addFragment. All three update mSelectFragment, which subclasses use for back and key
 * handling, and setContent must run first so the container exists.
 */
package com.games.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.games.fragment.menu.LoadingFragment;
import com.games.core.Logger;
import com.games.core.ResourceUtils;
import com.games.floatwindow.SoftKeyboardResizer;
import com.games.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Stack;

public class BaseActivity extends FragmentActivity {
	/**
	 * Set in onCreate; other classes in this package reach the activity as a context through it.
	 */
	public FragmentActivity act; // 当前Activity对象
	/**
	 * Only set by showLoading; setLoadingText does nothing while it is null.
	 */
	LoadingFragment loadingFragment;

	/**
	 * When true, addFragment reuses an existing fragment of the same class and records no back
	 * stack entries.
	 */
	private boolean singleMode = false; // 是不是同时只允许存在一个Fragment
	/**
	 * Fragments in the order they were added; the last one is the top of the stack.
	 */
	public ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
	protected Stack<Fragment> mStackFragment = new Stack<Fragment>();
	/**
	 * Static, so it is shared by every BaseActivity instance, and the last add or put in any of
	 * them decides its value.
	 */
	static BaseFragment mSelectFragment;

	/**
	 * Pops back to the bottom entry's name, inclusive, removing the entries that addFragment
	 * recorded.
	 */
	private void clearBackStack() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry first = getSupportFragmentManager()
					.getBackStackEntryAt(0);
			if (first != null) {
				getSupportFragmentManager().popBackStack(first.getName(),
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}

	}

	private void printBackStack() {
		int count = getSupportFragmentManager().getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			Logger.log(getSupportFragmentManager().getBackStackEntryAt(i)
					.getName());
		}
	}

	/***
	 * 添加新的Fragment
	 * 
	 * @param className
	 * @return
	 */
	public BaseFragment addFragment(String className) {
		return addFragment(className, null, null);
	}

	public BaseFragment addFragment(String className, Bundle bundle) {
		return addFragment(className, bundle, null);
	}

	public BaseFragment addFragment(String className, Bundle bundle, int[] anim) {
		Logger.log("addFragment :: " + className);

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		int replaceId = ResourceUtils.getViewId(getApplicationContext(),
				"content");
		BaseFragment baseFragment = null;

		// 单例模式下查找已存在的同名Fragment
		boolean findFlag = false;
		// The loop has no break, so when several fragments match, the last match is reused.
		for (BaseFragment fg : fragmentList) {
			if (fg != null && fg.getClass().getName().equals(className)
					&& singleMode) {
				baseFragment = fg;
				findFlag = true;
			}
		}

		if (!findFlag) {
			try {
				// The class must extend BaseFragment and have a public no-argument constructor; on
				// failure the exception is logged and baseFragment stays null.
				baseFragment = (BaseFragment) Class.forName(className)
						.newInstance();
				baseFragment.setBundle(bundle);
				ft.add(replaceId, baseFragment);

				// The first fragment is the root and gets no back stack entry. For example, adding
				// A to an empty list records nothing; adding B then records an entry named after
				// B's class, so one pop removes B and shows A again.
				if (!singleMode && !fragmentList.isEmpty())
					ft.addToBackStack(baseFragment.getClass().getName());
				fragmentList.add(baseFragment);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} 
		
		
		// Two ids give enter and exit animations, and four also give pop enter and pop exit; any
		// other length uses none.
		if (anim != null && anim.length == 2) {
			ft.setCustomAnimations(anim[0], anim[1]);
		} else if (anim != null && anim.length == 4) {
			ft.setCustomAnimations(anim[0], anim[1], anim[2], anim[3]);
		}
		ft.show(baseFragment);
		// Lets the commit go through even after state is saved, at the cost of losing this change
		// if the activity is later restored.
		ft.commitAllowingStateLoss();
		mSelectFragment = baseFragment;
		return baseFragment;
	}

	public BaseFragment addFragment(String className, int[] anim) {
		return addFragment(className, null, anim);
	}

	public void backFragment() {

		try {
			
			// Pops the top entry and keeps fragmentList in step with it. With one fragment left,
			// the list becomes empty and get(-1) throws; the catch logs it and mSelectFragment
			// keeps its old value.
			getSupportFragmentManager().popBackStack();
			fragmentList.remove(fragmentList.size() - 1);
			mSelectFragment = fragmentList.get(fragmentList.size() - 1);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void finish() {
		super.finish();
	}

	protected int getFragmentBackStack() {
		return getSupportFragmentManager().getBackStackEntryCount();
	}

	public BaseFragment getSelectFragment() {
		return mSelectFragment;
	}

	/***
	 * 判断Fragment是否存在
	 * 
	 * @param name
	 * @return
	 */
	public boolean hasFragment(String name) {
		// Matches by exact class name, so subclasses do not count.
		for (Fragment fg : fragmentList) {
			if (fg != null && fg.getClass().getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	public void hideLoading() {
		// backFragment pops whatever is on top, which is the loading fragment only if it was added
		// last.
		if (hasFragment(LoadingFragment.class.getName())) {
			backFragment();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("onCreate::" + this.getClass().getSimpleName());
		act = this;
		// Fragments that the framework restores in super.onCreate are not added to this list.
		fragmentList.clear();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		Logger.log(this.getClass().getSimpleName() + "::onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(this.getClass().getSimpleName() + "::onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.log(this.getClass().getSimpleName() + "::onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(this.getClass().getSimpleName() + "::onResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.log(this.getClass().getSimpleName() + "::onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.log(this.getClass().getSimpleName() + "::onStop");
	}

	/****
	 * 直接放置一个指定的Fragment对象到当前Activity
	 * 
	 * @param className
	 * @return
	 */
	public BaseFragment putFragment(String className) {
		return putFragment(className, null, null);
	}

	public BaseFragment putFragment(String className, Bundle bundle) {
		return putFragment(className, bundle, null);
	}

	public BaseFragment putFragment(String className, Bundle bundle, int[] anim) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		int replaceId = ResourceUtils.getViewId(getApplicationContext(),
				"content");
		BaseFragment baseFragment = null;

		try {
			baseFragment = (BaseFragment) Class.forName(className)
					.newInstance();
			baseFragment.setBundle(bundle);
			// replace removes every fragment in the container before adding this one.
			ft.replace(replaceId, baseFragment);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (anim != null && anim.length == 2) {
			ft.setCustomAnimations(anim[0], anim[1]);
		} else if (anim != null && anim.length == 4) {
			ft.setCustomAnimations(anim[0], anim[1], anim[2], anim[3]);
		}

		ft.show(baseFragment);

		try {
			ft.commitAllowingStateLoss();
			// After the commit, the back stack is emptied and the list reset, so back presses have
			// no earlier fragment to return to.
			clearBackStack();

			fragmentList.clear();
			fragmentList.add(baseFragment);

			mSelectFragment = baseFragment;
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return baseFragment;
	}

	public BaseFragment putFragment(String className, int[] anim) {
		return putFragment(className, null, anim);
	}

	protected void setContent() {
		Logger.log("setContent::" + this.getClass().getSimpleName());
		// The layout must contain a view named content, which every fragment method uses as its
		// container.
		setContentView(ResourceUtils.getLayoutId(getApplicationContext(),
				"act_main"));
		SoftKeyboardResizer.install(this);
	}

	/****
	 * 请求设置加载动画的提示信息
	 * 
	 * @param message
	 */
	public void setLoadingText(String message) {
		Logger.log("setLoadingText");
		if (loadingFragment != null) {
			loadingFragment.showMessage(message);
		}
	}

	public void setSelectFragment(BaseFragment fragment) {
		mSelectFragment = fragment;
	}

	/***
	 * 是不是同时只允许存在一个Fragment
	 * 
	 * @param single
	 */
	public void setSingleMode(boolean single) {
		singleMode = single;
	}

	/****
	 * 请求显示加载动画
	 */
	public void showLoading() {
		String name = LoadingFragment.class.getName();
		if (!hasFragment(name)) {
			// Goes through addFragment, so the loading fragment is stacked on top and, when others
			// exist, recorded on the back stack.
			loadingFragment = (LoadingFragment) addFragment(name);
		}
	}

}
