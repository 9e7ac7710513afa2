package com.welvinia.randomteleport.geometry;

import com.welvinia.randomteleport.adapter.tag.Tag;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Vector3D {
    
    public double x;
    public double y;
    public double z;

    private static @Setter @Getter String[] strings;

    private static final String[] messages;
    
    // decodes the message table from two packed blocks
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String s = "";
        int length = ""
                .length();
        char c = '\u0016';
        int position = -1;
        int key = 85;
        boolean lastBlock = false;
        setStrings(new String[2]);
        while (true) {
            position++;
            final String substring = s.substring(position, position + c);
            final char[] charArray = substring.toCharArray();
            int l = 0;
            do {
                int mask;
                switch (l % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 45;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                charArray[l] = (char) (charArray[l] ^ (key ^ mask));
                l++;
            } while (l < charArray.length);
            decoded[count++] = new String(charArray).intern();
            position += c;
            if (position < length) {
                c = s.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            s = "";
            length = ""
                    .length();
            c = '\u0016';
            position = -1;
            key = 12;
            lastBlock = true;
        }
        messages = decoded;
    }

    public Vector3D(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    
    public Vector3D(final Location l) {
        this(l.toVector());
    }
    
    public Vector3D(final Vector v) {
        if (getStrings() == null) {
            return;
        }
        if(v == null) {
            throw new IllegalArgumentException(Vector3D.messages[0]);
        }
        this.x = v.getX();
        this.y = v.getY();
        this.z = v.getZ();
    }
    
    public Vector toVector() {
        return new Vector(this.x, this.y, this.z);
    }
    
    public Vector3D normalize() {
        return this.divideBy(Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z));
    }
    
    public double length2() {
        return Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }
    
    public Vector3D withLength(final double length) {
        final Vector3D result = divideBy(Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z)/length);
        if (Tag.getFlags() == null) {
            setStrings(new String[4]);
        }
        return result;
    }
    
    public Vector3D add(final Vector3D other) {
        if (getStrings() == null) {
            return other;
        }
        if(other == null) {
            throw new IllegalArgumentException(Vector3D.messages[5]);
        }
        return new Vector3D(this.x + other.x, this.y + other.y, this.z + other.z);
    }
    
    public Vector3D addComponents(final double x, final double y, final double z) {
        return new Vector3D(this.x + x, this.y + y, this.z + z);
    }
    
    public Vector3D subtract(final Vector3D other) {
        if (getStrings() == null) {
            return other;
        }
        if(other == null) {
            throw new IllegalArgumentException(Vector3D.messages[1]);
        }
        return new Vector3D(this.x - other.x, this.y - other.y, this.z - other.z);
    }
    
    public Vector3D subtractComponents(final double x, final double y, final double z) {
        return new Vector3D(this.x - x, this.y - y, this.z - z);
    }
    
    public Vector3D multiply(final int i) {
        return new Vector3D(this.x * i, this.y * i, this.z * i);
    }
    
    public Vector3D scale(final double d) {
        return new Vector3D(this.x * d, this.y * d, this.z * d);
    }

    public Vector3D divide(final int i) {
        if (i == 0) {
            throw new IllegalArgumentException(messages[2]);
        }
        return new Vector3D(this.x / i, this.y / i, this.z / i);
    }
    
    public Vector3D divideBy(final double d) {
        if (d == 0.0) {
            throw new IllegalArgumentException(messages[4]);
        }
        return new Vector3D(this.x / d, this.y / d, this.z / d);
    }
    
    public Vector3D abs() {
        return new Vector3D(Math.abs(this.x), Math.abs(this.y), Math.abs(this.z));
    }
    
    @Override
    public String toString() {
        final String[] current = getStrings();
        final String result = String.format(messages[3], x, y, z);
        if (current == null) {
            Tag.setFlags(new String[1]);
        }
        return result;
    }
}
