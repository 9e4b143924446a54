/*
 * Runs latency probes on its own thread and reports aggregate round-trip and loss figures through
 * a Listener. For each configured cycle, run() waits startDelay, runs the probe chosen by
 * probeType and calls onResult with Progress; after the loop it reports Cancel or Success. The TCP
 * path starts PingWorker threads spaced by threadInterval, polls until each has finished and adds
 * its counts into the shared totals. The ICMP path runs the system ping command and parses its
 * summary. cancel() sets a volatile flag that the sleeps and loops check.
 */
package com.huawei.mcs.net.probe;

import android.util.Log;

import com.huawei.mcs.net.probe.NetTypes.ProbeType;
import com.huawei.mcs.net.probe.NetTypes.TaskResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NetPing extends Thread {

	public interface Listener {
		int onResult(Object task, TaskResult result);
	}

	private Listener	listener = null;

	protected ProbeType	probeType = ProbeType.Tcp;

	protected String address = "";
	protected int port = 0;
	protected int timeout = 2000;
	protected int cycles = 1;
	protected int threads = 5;
	protected int packetsPerThread = 2;
	protected int startDelay = 0;
	protected int threadInterval = 200;
	protected int packetInterval = 1000;

	/**
	 * Running totals shared by all cycles and never reset, so they accumulate. minRtt starts very
	 * high so that the first measured value replaces it.
	 */
	protected int avgRtt = 0;
	protected int maxRtt = 0;
	protected int minRtt = 1000000000;
	protected int totalRtt = 0;

	protected int sent = 0;
	protected int lost = 0;
	protected int lossPercent = 0;
	
	/**
	 * Fixed figures that markFailed writes when the probe type is Dummy or the TCP address or port
	 * is unusable.
	 */
	final int		failAvg = 10;
	final int		failMax = 10;
	final int		failMin = 10;
	final int		failSent = 10;
	final int		failLoss = 0;

	public NetPing(ProbeType pt, Listener listener) {
		this.listener = listener;
		probeType = pt;
	}

	
	/**
	 * Volatile so that the run thread and every worker see a cancel() made from another thread.
	 */
	private volatile boolean cancelled = false;

	public void cancel() {
		cancelled = true;
	}
	
	
	
	/**
	 * Sleeps in 100 ms steps so that a cancel or interrupt ends the wait within about one step. It
	 * rounds up: 250 gives three steps (300 ms), and 0 or less returns at once.
	 * Thread.interrupted() also clears the interrupt flag.
	 */
	private void sleepMs(int ms) {
		int timeOut = 0;
		while (timeOut < ms) {
			if (cancelled) {
				Log.d("netPing", "CANCELED.");
				break;
			}
			if (Thread.interrupted()) {
				Log.d("netPing", "interrupted.");
				break;
			}
			try {
				sleep(100);
				timeOut += 100;
			} catch (InterruptedException e) {
				break;
			}
		}
	}
	
	@Override
	public void run() {
		for (int i = 0; i < cycles; i++) {
			sleepMs(startDelay);
			if (cancelled) {
				return;
			}
			
			if (ProbeType.Tcp == probeType) {
				tcpPing();
			} else if (ProbeType.Icmp == probeType) {
				icmpPing();
			} else if (ProbeType.Dummy == probeType) {
				markFailed();
			} else if (ProbeType.Http == probeType) {
				tcpPing(); // ping Http host:port
			} else if (ProbeType.System == probeType) {
				systemPing();
			} else {
				tcpPing();
			}
			// The listener is called without a null check, so one must be supplied to the
			// constructor.
			listener.onResult(this, TaskResult.Progress);
		}
		if (cancelled) {
			listener.onResult(this, TaskResult.Cancel);
		} else {
			listener.onResult(this, TaskResult.Success);
		}
	}

	private void markFailed() {
		avgRtt = failAvg;
		maxRtt = failMax;
		minRtt = failMin;
		sent = failSent;
		lossPercent = failLoss;
	}

	/**
	 * Each worker writes only its own counters; tcpPing reads them after isAlive() turns false.
	 */
	protected class PingWorker extends Thread {
		public int lost = 0;
		public int maxRtt = 0;
		public int minRtt = 1000000000;
		public int avgRtt = 0;
		private long lastRtt = 0;
		private long rttSum = 0;

		private void ping() {
			lastRtt = 0;
			maxRtt = 0;
			minRtt = 1000000000;
			rttSum = 0;
			this.lost = 0;
			for (int i = 0; i < packetsPerThread; i++) {
				// A negative result from tcpConnect counts the packet as lost; any other value is
				// added to rttSum and compared for min and max.
				lastRtt = SnifferUtils.tcpConnect(address, port, timeout);
				if (cancelled) {
					return;
				}
				if (lastRtt < 0) {
					this.lost++;
				} else {
					rttSum += lastRtt;
					if (this.maxRtt < lastRtt) {
						this.maxRtt = (int) lastRtt;
					}
					if (this.minRtt > lastRtt) {
						this.minRtt = (int) lastRtt;
					}
				}
				sleepMs(packetInterval);
				if (cancelled) {
					return;
				}
			}
			if (sent <= this.lost) {
				this.avgRtt = 0;
			} else {
				this.avgRtt = (int) (this.rttSum / (sent - this.lost));
			}
		}

		@Override
		public void run() {
			ping();
		}
	}

	private void tcpPing() {
		if (!SnifferUtils.isNonEmpty(address) || !SnifferUtils.isValidPort(port)) {
			Log.e("NetPing", "Conflict in tcp ping addr/port: " + address + ":" + port);
			markFailed();
			return;
		}
		
		// Workers start one by one with threadInterval between them; a cancel here returns and
		// leaves the started workers running.
		PingWorker[] pingWorkers = new PingWorker[threads];
		for (int i = 0; i < threads; i++) {
			pingWorkers[i] = new PingWorker();
			pingWorkers[i].start();
			sleepMs(threadInterval);
			if (cancelled) {
				return;
			}
		}

		int threadCount = 0;
		int stop = 0;
		// Polls until every worker has been collected. Setting a slot to null makes each worker
		// count once, and the stop counter caps the loop at 10000 rounds.
		while (threadCount < threads) {
			for (int i = 0; i < threads; i++) {
				if (null != pingWorkers[i] && !pingWorkers[i].isAlive()) {
					lost += pingWorkers[i].lost;
					totalRtt += pingWorkers[i].rttSum;
					sent += packetsPerThread;

					if (maxRtt < pingWorkers[i].maxRtt) {
						maxRtt = pingWorkers[i].maxRtt;
					}
					if (minRtt > pingWorkers[i].minRtt) {
						minRtt = pingWorkers[i].minRtt;
					}
					threadCount++;
					pingWorkers[i] = null;
				}
			}
			sleepMs(threadInterval);
			if (cancelled) {
				return;
			}
			stop++;
			if (stop > 10000) {
				break;
			}
		}

		// When every packet was lost, the average and minimum are reported as 0.
		if (sent <= lost) {
			avgRtt = 0;
			minRtt = 0;
		} else {
			avgRtt = (int) (totalRtt / (sent - lost));
		}
		// For example, 10 sent with 3 lost gives 30.
		lossPercent = lost * 100 / sent;
	}

	private void icmpPing() {
		BufferedReader in = null;
		Process process = null;
		try {
			String line;
			int i, j;
			// Sends as many echoes as the TCP path would connect, for example 5 threads times 2
			// packets gives "ping -c 10 host".
			int icmpSent = threads * packetsPerThread;
			process = Runtime.getRuntime().exec("ping -c " + icmpSent + " " + address);
			in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while ((line = in.readLine()) != null) {
				if (cancelled) {
					return;
				}

				i = line.indexOf(" packets");
				if (line.contains("packet loss")) {
					Log.d("IcmpPing", line.substring(0, i));
					// For "10 packets transmitted, 8 received, 20% packet loss", transmitted is
					// 10. The received count starts 14 characters after " transmitted, " begins,
					// so lost grows by 2.
					int transmitted = Integer.parseInt(line.substring(0, i));
					sent += transmitted;

					i = line.indexOf(" transmitted, ");
					int received = line.indexOf(" received");
					lost += (transmitted - Integer.parseInt(line.substring(i+14, received)));
					Log.d("IcmpPing", line.substring(i+14, received));
				}

				// summary line "min/avg/max... = min.x/avg.x/max.x/..."
				if (line.contains("avg")) {
					// For "rtt min/avg/max/mdev = 12.3/15.6/20.1/2.0 ms", each field is cut from
					// its start up to the next '.', which gives min 12, avg 15 and max 20.
					i = line.indexOf("=", 1);
					j = line.indexOf(".", i);
					minRtt = Integer.parseInt(line.substring(i + 2, j));

					i = line.indexOf("/", j);
					j = line.indexOf(".", i);
					avgRtt = Integer.parseInt(line.substring(i + 1, j));

					i = line.indexOf("/", j);
					j = line.indexOf(".", i);
					maxRtt = Integer.parseInt(line.substring(i + 1, j));
				}
			}
			if (sent > 0) {
				lossPercent = lost * 100 / sent;
			}
		} catch (IOException e) {
			Log.e("", "IOException occurs");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioE) {
					Log.e("", "IOException occurs");
				}
			}
			// The process is destroyed in finally, so an early return on cancel still ends it.
			if (process != null) {
				process.destroy();
			}
		}
	}
	
	private void systemPing() {
		// Not implemented; results stay unchanged.
	}
}
