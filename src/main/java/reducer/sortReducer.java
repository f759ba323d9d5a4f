package reducer;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;

public class sortReducer extends Reducer<Text, Text, Text, Text> {
	public void reduce(Text key, Iterable<Text> values, Context context) throws IOException, InterruptedException  {
		
		// The set is rebuilt for each key, so it only counts distinct values seen for that one
		// key.
		Set<String> prices = new HashSet<String>();
		String ordertime = null;
		String direction = null;
		int size = 0;
        for (Text value : values) {
        	String [] parts = value.toString().split("\t+");
        	/* check if the key is an ordertime or tracetime */
        	// A 17-character key is a timestamp such as 20190102093000000, and its values are
        	// written unchanged. Any other key is an id.
        	if(key.toString().length() == 17) {
        		/* the date info was recorded with the time, thus 17 */
        		context.write(key, value);
        	} else {
            	String tableId = parts[parts.length - 1];
            	if(tableId.equals("2")) {
            		prices.add(parts[0]);
            	} else {
            		ordertime = parts[0];
            		direction = parts[1];
            		size += Integer.parseInt(parts[2]);
            	}
        	}
        }
        // written once all values of this id are read, so prices.size() counts every distinct
        // price the order traded at
        if(ordertime != null) {
        	context.write(new Text(ordertime), new Text("null" + "\t" + size + "\t" + direction + "\t" + "1" + "\t" + key + "\t" + prices.size() + "\t" + "2"));
        }
    }

}
