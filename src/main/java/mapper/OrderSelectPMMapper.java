/*
 * Reads whitespace-separated afternoon order lines stamped before the closing cutoff and emits
 * tagged records for sortReducer. Lines whose field 14 is "1" go out under the id in field 7 with
 * tag "1", to be merged per id. Every other line goes out under its 17-character timestamp with
 * tag "2" and passes through the reducer unchanged.
 */
package mapper;

import java.io.IOException;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;

public class OrderSelectPMMapper extends Mapper<LongWritable, Text, Text, Text>{
  private Text outputKey = new Text();
  private Text outputValue = new Text();
  
  public void map(LongWritable key, Text value, Context context) throws IOException, InterruptedException {
  	String input = value.toString();
  	String[] tokens = input.split("\\s+");
  	/* only records before 14:57 */
  	if(tokens[12].compareTo("20190102145700000") < 0) {
  		if("1".equals(tokens[14])) {
      		//our interests
  			outputValue.set(tokens[12] + "\t" + tokens[13] + "\t" + tokens[11] + "\t" + "1");
      		// The third value field, field 11, is what the reducer sums into size, so it must
      		// parse as an int.
      		outputKey.set(tokens[7]);
      		context.write(outputKey, outputValue);
      	} else {
      		outputValue.set(tokens[10] + "\t" + 
      						tokens[11] + "\t" +	
      						tokens[13] + "\t" +	
      						tokens[14] + "\t" +	
      						tokens[7] + "\t" + 
      						"null" + "\t" +
      						"2");
      		
      		outputKey.set(tokens[12]);
      		context.write(outputKey, outputValue);
      	}
  	}
  }
}
