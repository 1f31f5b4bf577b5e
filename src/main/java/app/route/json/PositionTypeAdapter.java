/*
 * Gson adapter that turns GeoPosition trees into nested JSON number arrays and back. write emits a
 * point as [longitude, latitude], adding altitude when it is not NaN, and writes a group as an
 * array of its children, recursively. read accepts only null or an array and passes arrays to
 * parsePositions. parsePositions looks at the first token inside the array: a number means a
 * point, read by parsePoint, and a nested array means a group. The group's builder is chosen by
 * PositionFactory from the first child.
 */
package app.route.json;

import geometry.GeoPoint;
import geometry.GeoPosition;
import geometry.PositionFactory;
import geometry.PositionGroup;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PositionTypeAdapter extends TypeAdapter<GeoPosition> {

    @Override
    public void write(JsonWriter writer, GeoPosition value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            writer.beginArray();
            if (value instanceof GeoPoint) {
                // 是点类型,直接输出
                GeoPoint point = (GeoPoint) value;
                writer.value(point.getLongitude());
                writer.value(point.getLatitude());
                // Leaving out a NaN altitude writes a 2D point as two numbers. parsePoint returns
                // NaN when only two numbers are present, so the point reads back the same.
                if (!Double.isNaN(point.getAltitude())) {
                    writer.value(point.getAltitude());
                }
            } else {
                // 分组类型
                for (GeoPosition position : value.getPositions()) {
                    write(writer, position);
                }
            }
            writer.endArray();
        }
    }

    @Override
    public GeoPosition read(JsonReader in) throws IOException {
        // 读到 geometry,读一个坐标
        GeoPosition position;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            position = null;
        } else if (in.peek() == JsonToken.BEGIN_ARRAY) {
            position = parsePositions(in);
        } else {
            // A bare number, string or object at the top level is rejected with
            // IllegalArgumentException rather than an IOException.
            throw new IllegalArgumentException("The json must be an array or null: " + in.peek());
        }
        return position;
    }

    public static GeoPosition parsePositions(JsonReader reader) throws IOException {
        // 可能是点、线或者面
        GeoPosition position = null;
        JsonToken token = reader.peek();
        if (token != JsonToken.BEGIN_ARRAY) {
            throw new IllegalArgumentException("The given json is not a valid positions");
        }
        reader.beginArray();
        // Example: [1.0,2.0] is read as one point; [[1,2],[3,4]] becomes a group of two points;
        // [[[1,2],[3,4]]] recurses once more and wraps that group.
        if (reader.peek() == JsonToken.NUMBER) {
            //下一个是数字啦,是一个点坐标
            position = parsePoint(reader);
        } else if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            // 是一堆坐标,按照分组处理
            PositionGroup.PositionGroupBuilder builder = null;
            while (reader.hasNext()) {
                // 开始读数据啦
                GeoPosition child = parsePositions(reader);
                // Every later child is added to the builder picked for the first child, whatever
                // the later child's own type.
                if (builder == null) {
                    // 先封入第一个，第一个是什么类型的 直接决定了其余都是相似的类型
                    builder = PositionFactory.builderFor(child);
                }
                builder.add(child);
            }
            // An empty array [] never creates a builder, so it yields null.
            if (builder != null) {
                position = builder.build();
            }
        } else {
            // 其余的暂时不支持
        }
        // This consumes the closing bracket; parsePoint stops just before it.
        reader.endArray();
        return position;
    }

    public static GeoPosition parsePoint(JsonReader reader) throws IOException {
        double lgtd = reader.nextDouble();
        double lttd = reader.nextDouble();
        double alti = Double.NaN;
        // A third number is taken as the altitude.
        if (reader.hasNext()) {
            alti = reader.nextDouble();
        }
        // Values after the third are skipped. For example, [1,2,3,4] keeps 3 as the altitude and
        // discards 4.
        while (reader.peek() != JsonToken.END_ARRAY) {
            reader.skipValue();
        }
        return new GeoPoint(lgtd, lttd, alti);
    }
}
