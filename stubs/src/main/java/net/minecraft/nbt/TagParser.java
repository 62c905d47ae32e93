// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.TagParser: SNBT text parser.
package net.minecraft.nbt;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TagParser {
    public static final SimpleCommandExceptionType ERROR_TRAILING_DATA = new SimpleCommandExceptionType(new LiteralMessage("Unexpected trailing data"));
    public static final SimpleCommandExceptionType ERROR_EXPECTED_KEY = new SimpleCommandExceptionType(new LiteralMessage("Expected key"));
    public static final SimpleCommandExceptionType ERROR_EXPECTED_VALUE = new SimpleCommandExceptionType(new LiteralMessage("Expected value"));
    private static final Pattern DOUBLE_PATTERN_NOSUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE_PATTERN = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT_PATTERN = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE_PATTERN = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG_PATTERN = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT_PATTERN = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT_PATTERN = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");

    private final StringReader reader;

    public TagParser(StringReader reader) {
        this.reader = reader;
    }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        return new TagParser(new StringReader(text)).readSingleStruct();
    }

    CompoundTag readSingleStruct() throws CommandSyntaxException {
        CompoundTag tag = readStruct();
        reader.skipWhitespace();
        if (reader.canRead()) {
            throw ERROR_TRAILING_DATA.createWithContext(reader);
        }
        return tag;
    }

    public Tag readValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) {
            throw ERROR_EXPECTED_VALUE.createWithContext(reader);
        }

        char c = reader.peek();
        if (c == '{') {
            return readStruct();
        }
        return c == '[' ? readList() : readTypedValue();
    }

    private Tag readTypedValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        int start = reader.getCursor();
        if (StringReader.isQuotedStringStart(reader.peek())) {
            return StringTag.valueOf(reader.readQuotedString());
        }
        String s = reader.readUnquotedString();
        if (s.isEmpty()) {
            reader.setCursor(start);
            throw ERROR_EXPECTED_VALUE.createWithContext(reader);
        }
        return type(s);
    }

    private Tag type(String s) {
        try {
            if (FLOAT_PATTERN.matcher(s).matches()) {
                return FloatTag.valueOf(Float.parseFloat(s.substring(0, s.length() - 1)));
            }
            if (BYTE_PATTERN.matcher(s).matches()) {
                return ByteTag.valueOf(Byte.parseByte(s.substring(0, s.length() - 1)));
            }
            if (LONG_PATTERN.matcher(s).matches()) {
                return LongTag.valueOf(Long.parseLong(s.substring(0, s.length() - 1)));
            }
            if (SHORT_PATTERN.matcher(s).matches()) {
                return ShortTag.valueOf(Short.parseShort(s.substring(0, s.length() - 1)));
            }
            if (INT_PATTERN.matcher(s).matches()) {
                return IntTag.valueOf(Integer.parseInt(s));
            }
            if (DOUBLE_PATTERN.matcher(s).matches()) {
                return DoubleTag.valueOf(Double.parseDouble(s.substring(0, s.length() - 1)));
            }
            if (DOUBLE_PATTERN_NOSUFFIX.matcher(s).matches()) {
                return DoubleTag.valueOf(Double.parseDouble(s));
            }
            if ("true".equalsIgnoreCase(s)) {
                return ByteTag.ONE;
            }
            if ("false".equalsIgnoreCase(s)) {
                return ByteTag.ZERO;
            }
        } catch (NumberFormatException ignored) {
        }
        return StringTag.valueOf(s);
    }

    public CompoundTag readStruct() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            int start = reader.getCursor();
            reader.skipWhitespace();
            String key = reader.canRead() ? reader.readString() : "";
            if (key.isEmpty()) {
                reader.setCursor(start);
                throw ERROR_EXPECTED_KEY.createWithContext(reader);
            }
            expect(':');
            tag.put(key, readValue());
            if (!hasElementSeparator()) {
                break;
            }
        }
        expect('}');
        return tag;
    }

    private Tag readList() throws CommandSyntaxException {
        if (reader.canRead(3) && !StringReader.isQuotedStringStart(reader.peek(1)) && reader.peek(2) == ';') {
            reader.skip();
            char type = reader.read();
            reader.skip();
            List<Long> values = new ArrayList<>();
            reader.skipWhitespace();
            while (reader.peek() != ']') {
                Tag value = readValue();
                values.add(((NumericTag) value).getAsLong());
                if (!hasElementSeparator()) {
                    break;
                }
            }
            expect(']');
            return switch (type) {
                case 'B' -> {
                    byte[] a = new byte[values.size()];
                    for (int i = 0; i < a.length; i++) {
                        a[i] = values.get(i).byteValue();
                    }
                    yield new ByteArrayTag(a);
                }
                case 'I' -> new IntArrayTag(values.stream().map(Long::intValue).toList());
                default -> new LongArrayTag(values);
            };
        }
        expect('[');
        ListTag list = new ListTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            Tag value = readValue();
            if (!list.addTag(list.size(), value)) {
                throw ERROR_EXPECTED_VALUE.createWithContext(reader);
            }
            if (!hasElementSeparator()) {
                break;
            }
        }
        expect(']');
        return list;
    }

    private boolean hasElementSeparator() {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == ',') {
            reader.skip();
            reader.skipWhitespace();
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        reader.skipWhitespace();
        reader.expect(c);
    }
}
