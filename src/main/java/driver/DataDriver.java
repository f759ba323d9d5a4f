/*
 * Runs one MapReduce job that reads four fixed text files, each with its own mapper, and combines
 * their output in sortReducer under the "output" directory. Before the job runs, any existing
 * "output" directory is removed. Once waitForCompletion returns, the finished job is given to a
 * JobControl on a daemon thread. main busy-waits until that JobControl reports all jobs finished,
 * then prints the successful job list.
 */
package driver;

import mapper.OrderSelectAMMapper;
import mapper.OrderSelectPMMapper;
import mapper.TradeSelectAMMapper;
import mapper.TradeSelectPMMapper;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapred.jobcontrol.JobControl;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.MultipleInputs;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.hadoop.mapreduce.lib.jobcontrol.ControlledJob;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

import reducer.sortReducer;

public class DataDriver {
	public static void main(String[] args) throws Exception {
		/* 这些文件的路径写死 就好 */
        Path inputPathOrderAM  = new Path("data/order/am_hq_order_spot.txt");
        Path inputPathOrderPM  = new Path("data/order/pm_hq_order_spot.txt");
        Path inputPathTradeAM  = new Path("data/trade/am_hq_trade_spot.txt");
        Path inputPathTradePM  = new Path("data/trade/pm_hq_trade_spot.txt");
        Path output = new Path("output");
        
        Configuration conf1 = new Configuration();
        FileSystem fs = FileSystem.get(conf1);
        Path[] outputPathsToDelete = {output};
        for (Path outputPath : outputPathsToDelete) {
            // The directory is deleted recursively first, because a job whose output directory
            // already exists fails at submission.
            if (fs.exists(outputPath)) {
                fs.delete(outputPath, true);
            }
        }
          
        Job OrderSelectJob = Job.getInstance(conf1);
        OrderSelectJob.setJarByClass(DataDriver.class);
        // No mapper class is set because MultipleInputs below binds a mapper to each path. The
        // reducer then gets all four mappers' records grouped by key, whether the key is a
        // timestamp or an id.
        OrderSelectJob.setReducerClass(sortReducer.class);
        // These Text classes also act as the map output types, which default to the job output
        // types.
        OrderSelectJob.setOutputKeyClass(Text.class);
        OrderSelectJob.setOutputValueClass(Text.class);
        
        /* setup inputs to the job */
        MultipleInputs.addInputPath(OrderSelectJob, inputPathOrderAM, TextInputFormat.class, OrderSelectAMMapper.class);
        MultipleInputs.addInputPath(OrderSelectJob, inputPathOrderPM, TextInputFormat.class, OrderSelectPMMapper.class);
        MultipleInputs.addInputPath(OrderSelectJob, inputPathTradeAM, TextInputFormat.class, TradeSelectAMMapper.class);
        MultipleInputs.addInputPath(OrderSelectJob, inputPathTradePM, TextInputFormat.class, TradeSelectPMMapper.class);
        
        FileOutputFormat.setOutputPath(OrderSelectJob, output);
        
        // This call blocks until the job ends and prints progress; the result is only reported,
        // and main continues either way.
        boolean orderSelectSuccess = OrderSelectJob.waitForCompletion(true);  //select and sort
        if (orderSelectSuccess) {  
           System.out.println("Select and Separate Job completed successfully");  
        } else {  
           System.out.println("Select and Separate Job failed");  
        }
        
        JobControl jobControl = new JobControl("index");
        // The finished job itself is wrapped, and its submit only marks it running, so that
        // JobControl checks how it ended and reports it in its successful or failed job lists
        // without running it again.
        ControlledJob controlledJob1 = new ControlledJob(OrderSelectJob, null) {
            protected synchronized void submit() { setJobState(State.RUNNING); }
        };
        jobControl.addJob(controlledJob1);
        // Nothing calls stop on the JobControl, so its loop keeps running after the job settles;
        // the daemon flag lets the JVM exit when main returns.
        Thread jobControlThread = new Thread(jobControl);
        jobControlThread.setDaemon(true);
        jobControlThread.start();
        while (!jobControl.allFinished()) {
        }
        System.out.println("Successful Jobs: " + jobControl.getSuccessfulJobList());

    }
}
