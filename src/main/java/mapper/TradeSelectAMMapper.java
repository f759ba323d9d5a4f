/*
 * Reads morning trade lines from 09:30 on and feeds sortReducer. Lines whose field 14 is "4" go
 * out under their timestamp, field 15, as a seven-field row that the reducer passes through. Every
 * other line is written twice, once under each id in fields 10 and 11, carrying the price from
 * field 12 with tag "2".
 */
package mapper;

import java.io.IOException;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;

public class TradeSelectAMMapper extends Mapper<LongWritable, Text, Text, Text>{
  private Text outputKey = new Text();
  private Text outputValue = new Text();
  
  public void map(LongWritable key, Text value, Context context) throws IOException, InterruptedException {
	  String input = value.toString();
	  String[] tokens = input.split("\\s+");
	  // only records at or after 09:30
	  if(tokens[15].compareTo("20190102093000000") >= 0) {
		  if(tokens[14].equals("4")) {
			  // 撤单消息
			  String OrderType = null;
			  // the side whose order id is "0" decides which id and direction are emitted
			  if(tokens[10].equals("0")) {
				  // OrderType is always null, so this concatenation writes the text "null" in that
				  // column.
				  outputValue.set("null" + "\t" + tokens[13] + "\t" + "2" + "\t" + OrderType + "\t" + tokens[11] + "\t" + "null" + "\t" + "1");
			  } else {
				  outputValue.set("null" + "\t" + tokens[13] + "\t" + "1" + "\t" + OrderType + "\t" + tokens[10] + "\t" + "null" + "\t" + "1");
			  }
			  outputKey.set(tokens[15]);
			  context.write(outputKey, outputValue);
		  } else {
			  // The reducer adds this price to the id's set of distinct prices. An id that never
			  // receives a tag "1" order value produces no output.
			  outputKey.set(tokens[10]);
			  outputValue.set(tokens[12] + "\t2");
			  context.write(outputKey, outputValue);
			  
			  outputKey.set(tokens[11]);
			  outputValue.set(tokens[12] + "\t2");
			  context.write(outputKey, outputValue);
		  }
	  }
  }
}
