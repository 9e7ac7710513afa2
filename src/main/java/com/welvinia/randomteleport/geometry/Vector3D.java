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
        String s = "L\u000e@l\u00172 y\nMv\u00174 x\u000e\u0003v\r,l4\u001aI\u001eAl\n!h\u007f\u0005G8\u001b!nt\u0004W8\u001a% t\u001eOtV\u0016Y\nMv\u00174 ~\u0002Uq\u001c% x\u0012\u0003b\u001d2o4\u0014L\u000e@l\u001723^C\u0006kT`%iG\u0003=\u000bi\u0016Y\nMv\u00174 ~\u0002Uq\u001c% x\u0012\u0003b\u001d2o4";
        int length = "L\u000e@l\u00172 y\nMv\u00174 x\u000e\u0003v\r,l4\u001aI\u001eAl\n!h\u007f\u0005G8\u001b!nt\u0004W8\u001a% t\u001eOtV\u0016Y\nMv\u00174 ~\u0002Uq\u001c% x\u0012\u0003b\u001d2o4\u0014L\u000e@l\u001723^C\u0006kT`%iG\u0003=\u000bi\u0016Y\nMv\u00174 ~\u0002Uq\u001c% x\u0012\u0003b\u001d2o4"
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
            s = "\u0002V\u001e$O}y S\u0014/Nmy!WZ/Tu5m";
            length = "\u0002V\u001e$O}y S\u0014/Nmy!WZ/Tu5m"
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
    
    public double length() {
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
