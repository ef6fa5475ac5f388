/*
 * Holds an immutable four-dimensional shape made of a name plus number, channel, width and height.
 * size() multiplies all four dimensions, so 1, 3, 224, 224 gives 150528 elements. A zero in any
 * dimension makes the size zero, and very large dimensions wrap around in int arithmetic.
 */
package versa.recognize.pool.bean;

public class Shape {
    private final int number;
    private final int channel;
    private final int width;
    private final int height;
    private final String name;

    public Shape(String name, int number, int channel, int width, int height) {
        this.number = number;
        this.channel = channel;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public int getChannel() {
        return channel;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getWidth() {
        return width;
    }


    public int size() {
        return number * channel * width * height;
    }

    @Override
    public String toString() {
        return "Shape{" +
                "name='" + name + '\'' +
                ", number=" + number +
                ", channel=" + channel +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
