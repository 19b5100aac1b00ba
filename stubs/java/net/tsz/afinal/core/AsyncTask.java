// Stand-in for afinal (net.tsz.afinal, not served): afinal's own AsyncTask, which behaves as Android's does;
// the platform's AsyncTask does the work.
package net.tsz.afinal.core;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
