/*
 * Converts appointments to and from iCalendar text. For output, toICalendarString wraps each
 * WDRendezVous in an Event, attaches the events to an ICalendar root and serializes that tree
 * through ICalendarWriter into a string. For input, text is read by ContentLineParser and fed line
 * by line into a CalendarBuilder, and the Event children of each finished ICalendar are turned
 * back into appointments. Two static registries map upper-cased names to component and property
 * classes, and every nested type exposes a static creator that the reflection helpers read. The
 * property classes share the converters declared here for integers, escaped text, dates, addresses
 * and recurrence rules.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.EncodingUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.version.VersionInfo;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.FileProgressInfo;
import fr.pcsoft.wdjava.rdv.RepetitionError;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.WDRepetition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Has only static members and nested types: the string constants, registries and converters are
 * built once in the static initializer and shared by every conversion.
 */
public class WDICalendar {
  private static final String versionTag;
  private static final String attendeeKey;
  private static final String defaultCharset;
  private static final String eventKey;
  private static final String LINE_BREAK;
  private static final String PROPERTY_CREATOR_FAILURE;
  private static final String MEMBERS_FIELD_KEY;
  private static final String PARSE_FAILURE;
  private static final String ESCAPED_CHARS;
  /**
   * Maps a component name to its class, filled in the static block and read only through
   * getComponentClass.
   */
  private static final HashMap<String, Class<? extends ElementNode>> componentClasses;
  /**
   * Maps a property name to its class, read through getPropertyClass; names reach it upper-cased,
   * so the keys must be stored in upper case to match.
   */
  private static final HashMap<String, Class<? extends ICalProperty>> propertyClasses;

  /**
   * Shared stateless converters that the nested property types use to parse raw values into typed
   * values and to format them back.
   */
  static final Converter<Integer> integerConverter;
  static final Converter<String> stringConverter;
  static final Converter<DateTimeValue> dateConverter;
  static final Converter<AddressValue> addressConverter;
  /**
   * Private because only RecurrenceRule.getValueFactory hands it out.
   */
  private static final Converter<RecurrenceValue> recurrenceConverter;

  static {
    versionTag = decode(toChars(""));
    attendeeKey = decode(toChars(""));
    defaultCharset = decode(toChars(""));
    eventKey = decode(toChars(""));
    LINE_BREAK = decode(toChars(""));
    PROPERTY_CREATOR_FAILURE = decode(toChars(""));
    MEMBERS_FIELD_KEY = decode(toChars(""));
    PARSE_FAILURE = decode(toChars(""));
    ESCAPED_CHARS = decode(toChars(""));
    // The maps must exist before the put calls below run, so this assignment has to stay ahead of
    // them in the block.
    componentClasses = new HashMap<>();
    propertyClasses = new HashMap<>();
    integerConverter = new IntegerConverter();
    stringConverter = new TextEscaper();
    dateConverter = new DateConverter();
    addressConverter = new AddressConverter();
    recurrenceConverter = new RecurrenceConverter();
    // Only two component types are registered, so getComponentClass returns null for any other
    // component name.
    componentClasses.put(decode(toChars("")), ICalendar.class);
    componentClasses.put(decode(toChars("")), Event.class);
    // Fifteen property types are registered here, two more than Event writes out: ProductId and
    // TimezoneId can be looked up for parsing but are absent from Event.propertyClassList.
    propertyClasses.put(decode(toChars("")), ProductId.class);
    propertyClasses.put(decode(toChars("")), Uid.class);
    propertyClasses.put(decode(toChars("")), DateStart.class);
    propertyClasses.put(decode(toChars("")), DateEnd.class);
    propertyClasses.put(decode(toChars("")), DateTimeStamp.class);
    propertyClasses.put(decode(toChars("")), Organizer.class);
    propertyClasses.put(decode(toChars("")), Description.class);
    propertyClasses.put(decode(toChars("")), Summary.class);
    propertyClasses.put(decode(toChars("")), Location.class);
    propertyClasses.put(decode(toChars("")), TimezoneId.class);
    propertyClasses.put(decode(toChars("")), Categories.class);
    propertyClasses.put(decode(toChars("")), Priority.class);
    propertyClasses.put(decode(toChars("")), Comment.class);
    propertyClasses.put(decode(toChars("")), Attendee.class);
    propertyClasses.put(decode(toChars("")), RecurrenceRule.class);
  }

  /** Splits a value on the delimiter, skipping delimiters escaped with a backslash and blank segments. */
  static <T> List<T> splitValues(final String value, final char delimiter, final Converter<T> converter) {
    // A LinkedList is enough because results are only appended and then iterated.
    final LinkedList<T> result = new LinkedList<>();
    final int length = value.length();
    int startIndex = 0;
    boolean isEscaped = false;
    for (int currentIndex = 0; currentIndex < length; currentIndex++) {
      final char currentChar = value.charAt(currentIndex);
      // The character after a backslash is always consumed as literal, so in "a\\,b" (two
      // backslashes) the second backslash is the escaped one and the comma still splits.
      if (isEscaped) {
        isEscaped = false;
      }
      else if (currentChar == delimiter) {
        // The segment keeps its backslashes and its surrounding spaces; removing escapes is left
        // to the converter. For "x\,y, ,z" with ',' the converter gets "x\,y" and "z", and the
        // blank middle segment is dropped.
        final String segment = value.substring(startIndex, currentIndex);
        if (!StringUtils.isEmpty(segment.trim())) {
          result.add(converter.parse(segment));
        }
        // Moves past the delimiter so it does not become part of the next segment.
        startIndex = currentIndex + 1;
      }
      else if (currentChar == '\\') {
        isEscaped = true;
      }
    }

    // The text after the last delimiter has no closing delimiter, so it is handled after the loop.
    // For a value with no delimiter at all, it is the whole string.
    final String remainingSegment = value.substring(startIndex);
    if (!StringUtils.isEmpty(remainingSegment.trim())) {
      result.add(converter.parse(remainingSegment));
    }

    return result;
  }

  /**
   * Puts a backslash before every character found in ESCAPED_CHARS and leaves other characters as
   * they are; unescapeText reverses this.
   */
  protected static String escapeText(String value) {
    // Values that StringUtils.isEmpty accepts are returned untouched.
    if (StringUtils.isEmpty(value)) {
      return value;
    }

    // The builder is created only when the first special character is met, so a value that needs
    // no escaping is returned as the same instance without being copied.
    StringBuilder builder = null;
    String specialChars = ESCAPED_CHARS;
    int length = value.length();
    for (int currentIndex = 0; currentIndex < length; currentIndex++) {
      char currentChar = value.charAt(currentIndex);
      if (specialChars.indexOf(currentChar) >= 0) {
        if (builder == null) {
          builder = new StringBuilder(value.length());
          // Copies the prefix that was scanned before the builder existed. For example, if the
          // third character is special, the first two are copied and then the backslash and that
          // character follow.
          builder.append(value.substring(0, currentIndex));
        }

        builder.append('\\');
      }

      // Once the builder exists, every remaining character is appended, whether or not it was
      // escaped.
      if (builder != null) {
        builder.append(currentChar);
      }
    }

    return builder != null ? builder.toString() : value;
  }

  /**
   * Inverse of splitValues: each item is formatted by the converter, and delimiters go only
   * between items.
   */
  static <T> String joinValues(final List<T> list, final char delimiter, final Converter<T> converter) {
    // A null or empty list gives an empty string rather than null.
    if (list == null || list.isEmpty()) {
      return "";
    }

    final StringBuilder builder = new StringBuilder();

    for (T item : list) {
      // The test looks at the built length, not at the item position, so an item that formats to
      // "" at the start adds no delimiter: ["", "b"] with ';' yields "b", and [a, b] yields "a;b".
      if (builder.length() > 0) {
        builder.append(delimiter);
      }
      builder.append(converter.format(item));
    }

    return builder.toString();
  }

  /**
   * Reads with defaultCharset whatever the stream holds; parse(File) is the variant that first
   * checks for a byte-order mark.
   */
  private static final List<ICalendar> parse(final InputStream inputStream) throws IOException {
    final ContentLineParser parser = new ContentLineParser(new InputStreamReader(inputStream, defaultCharset));
    try {
      return parse(parser);
    }
    finally {
      // Closing the parser is attempted in finally, so it also runs when parsing throws.
      StreamUtils.closeQuietly(parser);
    }
  }

  /** Accepts a single appointment or a collection of appointments. */
  public static final String toICalendarString(WDObjet objet) throws RepetitionError {
    List<WDRendezVous> list = new LinkedList<>();
    // checkType yields null when the object is not of the requested type, and that null chooses
    // between the single-appointment branch and the collection branch.
    WDRendezVous appointment = objet.checkType(WDRendezVous.class);
    if (appointment != null) {
      list.add(appointment);
    } else {
      IWDCollection collection = objet.checkType(IWDCollection.class);
      if (collection != null) {
        // Collection elements that are not appointments are skipped silently. An object that is
        // neither an appointment nor a collection produces an empty list and therefore a calendar
        // with no events.
        int count = (int) collection.size2();
        for (int index = 0; index < count; index++) {
          WDRendezVous item = collection.getElementAt(index).checkType(WDRendezVous.class);
          if (item != null) {
            list.add(item);
          }
        }
      }
    }
    return toICalendarString(list);
  }

  public static final String toICalendarString(List<WDRendezVous> list) throws RepetitionError {
    // The root is built through its creator rather than by its constructor.
    ICalendar calendar = ICalendar.CREATOR.create();
    for (WDRendezVous appointment : list) {
      // Each appointment becomes one Event child, in list order.
      calendar.attachChild(new Event(appointment));
    }
    ICalendarWriter writer = new ICalendarWriter(new StringWriter());
    try {
      writer.write(calendar);
      // Flushing before toString keeps anything still buffered in the writer from being left out
      // of the returned text.
      writer.flush();
      return writer.toString();
    } catch (IOException e) {
      // Only the message of the I/O failure is carried into the RepetitionError.
      throw new RepetitionError(e.getMessage());
    } finally {
      StreamUtils.closeQuietly(writer);
    }
  }

  /**
   * Drives the parser one content line at a time. CalendarBuilder keeps the open component stack
   * and collects the components once they are closed.
   */
  private static List<ICalendar> parse(ContentLineParser parser) throws IOException {
    CalendarBuilder calendarBuilder = new CalendarBuilder();
    // One ContentLine is reused for the whole input; reset clears the previous line's name, value
    // and parameters before each read.
    ContentLine contentLine = new ContentLine();

    while (true) {
      contentLine.reset();
      if (!parser.parseLine(contentLine)) {
        break;
      }

      // Copied on every line, so the builder always sees the version the parser has recognised so
      // far.
      calendarBuilder.version = parser.getVersion();
      // Lines named like eventKey open a component whose type is given by the value, and lines
      // matching blockEnd() close it. Both are matched without regard to case.
      if (eventKey.equalsIgnoreCase(contentLine.name)) {
        calendarBuilder.startComponent(contentLine.value);
      } else if (ContentLineParser.blockEnd().equalsIgnoreCase(contentLine.name)) {
        calendarBuilder.endComponent(contentLine.value);
      } else {
        ICalendar currentComponent = calendarBuilder.currentComponent;
        // Property lines that come before any open component are dropped.
        if (currentComponent == null) {
          continue;
        }
        // Attendee lines go through their own builder path and not through the generic property
        // path.
        if (attendeeKey.equalsIgnoreCase(contentLine.name)) {
          calendarBuilder.addAttendee(contentLine.value);
        } else {
          calendarBuilder.addProperty(contentLine.name, contentLine.value, contentLine.parameters);
        }
      }
    }

    // Only components that were closed make it into the result; a block still open at end of input
    // is not returned.
    return calendarBuilder.completeComponents;
  }

  /** Reads the creator exposed by a component class through reflection. */
  public static final <T extends ElementNode> RecordCreator<T> getRecordCreator(Class<T> cls) {
    // The nested types publish their creator as a public static field, so the field is fetched by
    // the name in MEMBERS_FIELD_KEY and read with a null target.
    try {
      return (RecordCreator) cls.getField(MEMBERS_FIELD_KEY).get(null);
    } catch (Exception e) {
      // Any reflection failure, such as a missing or inaccessible field or a field of another
      // type, is logged and turned into a null return.
      DebugChecks.logError(PARSE_FAILURE, e);
      return null;
    }
  }

  /**
   * Removes backslash escapes. An escaped n or N becomes LINE_BREAK and any other escaped
   * character stands for itself, so the input a\nb gives "a", LINE_BREAK, "b" and \, gives ",".
   */
  static String unescapeText(String value) {
    if (StringUtils.isEmpty(value)) {
      return value;
    }

    boolean isEscaped = false;
    StringBuilder builder = null;
    int length = value.length();
    for (int currentIndex = 0; currentIndex < length; currentIndex++) {
      char currentChar = value.charAt(currentIndex);
      if (isEscaped) {
        if (builder == null) {
          builder = new StringBuilder(value.length());
          // The builder starts when the first escape is reached, and the copied prefix stops one
          // character early so that the backslash itself is left out.
          builder.append(value.substring(0, currentIndex - 1));
        }

        if (currentChar == 'n' || currentChar == 'N') {
          builder.append(LINE_BREAK);
        } else {
          builder.append(currentChar);
        }
        isEscaped = false;
      } else if (currentChar == '\\') {
        isEscaped = true;
      } else if (builder != null) {
        builder.append(currentChar);
      }
    }

    return builder != null ? builder.toString() : value;
  }

  /** Reads the creator exposed by a property class through reflection. */
  public static final <T extends ICalProperty> PropertyCreator<T> getPropertyCreator(Class<T> cls) {
    try {
      // Same reflection lookup as getRecordCreator, but for property types, and failures are
      // logged under PROPERTY_CREATOR_FAILURE.
      return (PropertyCreator) cls.getField(MEMBERS_FIELD_KEY).get(null);
    } catch (Exception e) {
      DebugChecks.logError(PROPERTY_CREATOR_FAILURE, e);
      return null;
    }
  }

  private static final List<ICalendar> parseText(final String value) throws IOException {
    // Parses text that is already decoded, so no charset is involved at this point.
    final ContentLineParser parser = new ContentLineParser(new StringReader(value));
    try {
      return parse(parser);
    }
    finally {
      StreamUtils.closeQuietly(parser);
    }
  }

  public static final List<WDRendezVous> toRendezVousList(byte[] bytes) throws RepetitionError {
    List<WDRendezVous> list = new LinkedList<>();
    try {
      // The bytes are always decoded with defaultCharset; a byte-order mark is not looked at on
      // this path.
      Iterator<ICalendar> iterator = parseText(EncodingUtils.decodeBytesWith(bytes, defaultCharset)).iterator();
      while (iterator.hasNext()) {
        // Events from every parsed calendar are flattened into one list, in document order.
        for (Iterator eventIterator = iterator.next().getChildren(Event.class).iterator(); eventIterator.hasNext();) {
          Event event = (Event) eventIterator.next();
          list.add(event.toRendezVous());
        }
      }
      return list;
    } catch (IOException e) {
      throw new RepetitionError(e.getMessage());
    }
  }

  private static final List<ICalendar> parse(final File file) throws IOException {
    // Starts from defaultCharset and switches to the encoding reported by FileLocator.detectBom
    // when it returns a result.
    String charsetName = defaultCharset;
    final FileProgressInfo fileInfo = FileLocator.detectBom(file);
    if (fileInfo != null) {
      charsetName = fileInfo.getEncoding();
    }
    final ContentLineParser parser = new ContentLineParser(new InputStreamReader(new FileInputStream(file), charsetName));
    try {
      return parse(parser);
    }
    finally {
      StreamUtils.closeQuietly(parser);
    }
  }

  public static final Class<? extends ElementNode> getComponentClass(final String key) {
    // The name is upper-cased before lookup, so "vevent" and "VEVENT" find the same entry; unknown
    // names give null.
    return componentClasses.get(key.toUpperCase());
  }

  public static final Class<? extends ICalProperty> getPropertyClass(final String key) {
    // The same case-insensitive lookup over the property registry.
    return propertyClasses.get(key.toUpperCase());
  }

  /** Decodes an obfuscated string constant. */
  private static String decode(final char[] buffer) {
    final int bufferLength = buffer.length;
    for (int i = 0; bufferLength > i; i++) {
      // XORs each character with one of five keys picked by i % 5, so a seven-character buffer
      // uses the keys for positions 0–4 and then restarts at the first key for positions 5 and 6.
      // Interning makes equal results share one instance.
      buffer[i] = (char)(buffer[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 36 : 2) : 10) : 10) : 31));
    }
    return new String(buffer).intern();
  }

  private static char[] toChars(final String input) {
    final char[] buffer = input.toCharArray();
    // A one-character input is XORed once here, and decode then XORs it again with its position-0
    // key. Longer inputs are passed through unchanged.
    if (buffer.length == 1) {
      buffer[0] ^= 0x24;
    }
    return buffer;
  }

  /**
   * Carries a recurrence rule and maps it to PROP_REPETITION. Applying it needs the DateStart of
   * the same event.
   */
  static final class RecurrenceRule extends TypedValue<RecurrenceValue> {
    public static final String ruleTag;
    public static final PropertyCreator<RecurrenceRule> CREATOR;

    static {
      ruleTag = decode(toChars(""));
      CREATOR = new RecurrenceRuleCreator();
    }

    @Override
    protected void applyToObject(WDObjet objet) {
      // Nothing is applied unless the property, the value, the parent event and its DateStart are
      // all present.
      EWDPropriete property = getProperty();
      if (property != null) {
        RecurrenceValue value = getValue();
        if (value != null) {
          ElementNode parent = getParent();
          if (parent != null) {
            // The start is taken from the parsed DateStart of the parent event and not from the
            // appointment, so the order in which properties are applied does not affect the
            // repetition anchor.
            DateStart dateStart = parent.getComponent(DateStart.class);
            if (dateStart != null) {
              WDRepetition repetition = value.toRepetition(dateStart.getValue());
              if (repetition != null) {
                // The repetition flag is set only when toRepetition gives a result, so a rule that
                // cannot be converted leaves the appointment non-repeating.
                objet.setProp(EWDPropriete.PROP_AVECREPETITION, true);
                objet.setProp(property, repetition);
              }
            }
          }
        }
      }
    }

    @Override
    public void readFromObject(WDObjet objet) {
      // Only a WDRepetition object sets the value; anything else leaves the rule unset, and Event
      // then does not add it.
      WDRepetition repetition = objet.checkType(WDRepetition.class);
      if (repetition != null) {
        setValue(new RecurrenceValue(repetition));
      }
    }

    @Override
    protected RecurrenceValue createDefaultValue() {
      return new RecurrenceValue();
    }

    @Override
    public boolean isUnset() {
      // Tests the field itself, so the rule counts as unset exactly while no value object is held.
      return value == null;
    }

    RecurrenceRule() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_REPETITION;
    }

    protected RecurrenceRule(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    @Override
    protected Converter<RecurrenceValue> getValueFactory() {
      return WDICalendar.recurrenceConverter;
    }

    @Override
    protected String getTagName() {
      return ruleTag;
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        // Same XOR scheme as the outer decode, with this class's own five keys.
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 32 : 61) : 97) : 27) : 71));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x20;
      }
      return buffer;
    }
  }

  /**
   * A plain text property mapped to the appointment's PROP_NOTE.
   */
  static final class Comment extends TextProperty {
    public static final String commentTag;
    public static final PropertyCreator<Comment> CREATOR;

    static {
      commentTag = decode(toChars(""));
      CREATOR = new CommentCreator();
    }

    protected Comment(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_NOTE;
    }

    Comment() {
    }

    @Override
    protected String getTagName() {
      return commentTag;
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 4 : 50) : 69) : 44) : 11));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 4;
      }
      return buffer;
    }
  }

  /**
   * Integer property mapped to PROP_IMPORTANCE.
   */
  static final class Priority extends PriorityProperty {
    public static final String priorityTag;
    public static final PropertyCreator<Priority> CREATOR;

    static {
      priorityTag = decode(toChars(""));
      CREATOR = new PriorityCreator();
    }

    Priority() {
    }

    /** Keeps the priority within 0..9. */
    @Override
    public void setValue(Integer num) {
      // Out-of-range input is clamped rather than rejected: -3 is stored as 0 and 12 as 9.
      if (num.intValue() < 0) {
        num = 0;
      } else if (num.intValue() > 9) {
        num = 9;
      }
      super.setValue(num);
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_IMPORTANCE;
    }

    @Override
    public void readFromObject(WDObjet objet) {
      // Takes the integer value of the appointment's importance, which then passes through the
      // clamping in setValue.
      setValue(Integer.valueOf(objet.getInt()));
    }

    @Override
    protected String getTagName() {
      return priorityTag;
    }

    protected Priority(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 124 : 113) : 42) : 64) : 29));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x7c;
      }
      return buffer;
    }
  }

  /**
   * A multi-valued property mapped to PROP_CATEGORIE.
   */
  static final class Categories extends ListProperty {
    public static final String categoriesTag;
    public static final PropertyCreator<Categories> CREATOR;

    static {
      categoriesTag = decode(toChars(""));
      CREATOR = new CategoriesCreator();
    }

    protected Categories(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_CATEGORIE;
    }

    Categories() {
    }

    @Override
    protected String getTagName() {
      return categoriesTag;
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 36 : 7) : 21) : 101) : 96));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x24;
      }
      return buffer;
    }
  }

  /**
   * Registered for parsing and applied to PROP_FUSEAUHORAIRE, but Event's constructor never fills
   * it from an appointment because it is absent from propertyClassList.
   */
  static final class TimezoneId extends TextProperty {
    public static final String timezoneTag;
    public static final PropertyCreator<TimezoneId> CREATOR;

    static {
      timezoneTag = decode(toChars(""));
      CREATOR = new TimezoneIdCreator();
    }

    TimezoneId() {
    }

    @Override
    protected String getTagName() {
      return timezoneTag;
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_FUSEAUHORAIRE;
    }

    protected TimezoneId(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 71 : 66) : 54) : 114) : 88));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x47;
      }
      return buffer;
    }
  }

  /**
   * Text property mapped to PROP_LIEU.
   */
  static final class Location extends TextProperty {
    public static final String locationTag;
    public static final PropertyCreator<Location> CREATOR;

    static {
      locationTag = decode(toChars(""));
      CREATOR = new LocationCreator();
    }

    @Override
    protected String getTagName() {
      return locationTag;
    }

    Location() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_LIEU;
    }

    protected Location(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 97 : 106) : 5) : 121) : 56));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x61;
      }
      return buffer;
    }
  }

  /**
   * Text property mapped to PROP_TITRE.
   */
  static final class Summary extends TextProperty {
    public static final String summaryTag;
    public static final PropertyCreator<Summary> CREATOR;

    static {
      summaryTag = decode(toChars(""));
      CREATOR = new SummaryCreator();
    }

    @Override
    protected String getTagName() {
      return summaryTag;
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_TITRE;
    }

    protected Summary(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    public Summary() {
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 48 : 73) : 36) : 118) : 63));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x30;
      }
      return buffer;
    }
  }

  /**
   * Text property mapped to PROP_CONTENU.
   */
  static final class Description extends TextProperty {
    public static final String descriptionTag;
    public static final PropertyCreator<Description> CREATOR;

    static {
      descriptionTag = decode(toChars(""));
      CREATOR = new DescriptionCreator();
    }

    protected Description(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_CONTENU;
    }

    @Override
    protected String getTagName() {
      return descriptionTag;
    }

    Description() {
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 56 : 32) : 1) : 47) : 61));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x38;
      }
      return buffer;
    }
  }

  /**
   * An address value mapped to PROP_INVITE. Event builds one Attendee per invitee and joins them
   * again when reading, so these are never applied one at a time.
   */
  static final class Attendee extends AddressProperty {
    public static final String attendeeTag;
    public static final PropertyCreator<Attendee> CREATOR;

    static {
      attendeeTag = decode(toChars(""));
      CREATOR = new AttendeeCreator();
    }

    public Attendee(String first, String second) {
      super(first, second);
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_INVITE;
    }

    Attendee() {
    }

    @Override
    protected String getTagName() {
      return attendeeTag;
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 39 : 69) : 16) : 32) : 71));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x27;
      }
      return buffer;
    }
  }

  /**
   * Address property mapped to PROP_AUTEUR and, unlike Attendee, handled by the generic property
   * path.
   */
  static final class Organizer extends AddressProperty {
    public static final String organizerTag;
    public static final PropertyCreator<Organizer> CREATOR;

    static {
      organizerTag = decode(toChars(""));
      CREATOR = new OrganizerCreator();
    }

    public Organizer(String first, String second) {
      super(first, second);
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_AUTEUR;
    }

    @Override
    protected String getTagName() {
      return organizerTag;
    }

    Organizer() {
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 51 : 18) : 112) : 104) : 88));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x33;
      }
      return buffer;
    }
  }

  /**
   * A date property with no appointment counterpart.
   */
  static final class DateTimeStamp extends DateProperty {
    public static final String dateTimeStampTag;
    public static final PropertyCreator<DateTimeStamp> CREATOR;

    static {
      dateTimeStampTag = decode(toChars(""));
      CREATOR = new DateTimeStampCreator();
    }

    @Override
    protected String getTagName() {
      return dateTimeStampTag;
    }

    protected DateTimeStamp(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    DateTimeStamp() {
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 && mod != 1 ? (mod != 2 ? (mod != 3 ? 29 : 86) : 99) : 103));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x1d;
      }
      return buffer;
    }

    @Override
    protected EWDPropriete getProperty() {
      // A null property makes Event's constructor skip readFromObject, so a stamp is added to an
      // event only if the created instance is already set.
      return null;
    }
  }

  /**
   * Date property mapped to PROP_DATEFIN; for all-day appointments Event trims it to a date only.
   */
  static final class DateEnd extends DateProperty {
    public static final String dateEndTag;
    public static final PropertyCreator<DateEnd> CREATOR;

    static {
      dateEndTag = decode(toChars(""));
      CREATOR = new DateEndCreator();
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_DATEFIN;
    }

    @Override
    protected String getTagName() {
      return dateEndTag;
    }

    public DateEnd() {
    }

    protected DateEnd(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 125 : 10) : 87) : 49) : 48));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x7d;
      }
      return buffer;
    }
  }

  /**
   * Date property mapped to PROP_DATEDEBUT. Its lack of a time part is also what marks a parsed
   * appointment as all-day.
   */
  static final class DateStart extends DateProperty {
    public static final String dateStartTag;
    public static final PropertyCreator<DateStart> CREATOR;

    static {
      dateStartTag = decode(toChars(""));
      CREATOR = new DateStartCreator();
    }

    DateStart() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_DATEDEBUT;
    }

    protected DateStart(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    @Override
    protected String getTagName() {
      return dateStartTag;
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 101 : 78) : 8) : 34) : 79));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x65;
      }
      return buffer;
    }
  }

  /**
   * Identifier mapped to PROP_ID.
   */
  static final class Uid extends TextProperty {
    public static final String uidTag;
    public static final PropertyCreator<Uid> CREATOR;

    static {
      uidTag = decode(toChars(""));
      CREATOR = new UidCreator();
    }

    Uid() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_ID;
    }

    /** Creates an identifier from a random UUID. */
    public static final Uid createNew() {
      // Used by Event when the appointment gives no identifier, so every written event carries
      // one.
      Uid uid = new Uid();
      uid.setValue(UUID.randomUUID().toString());
      return uid;
    }

    protected Uid(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    @Override
    protected String getTagName() {
      return uidTag;
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 57 : 116) : 79) : 36) : 124));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x39;
      }
      return buffer;
    }
  }

  /**
   * Product identifier text with no appointment counterpart; it is not part of
   * Event.propertyClassList.
   */
  static final class ProductId extends TextProperty {
    private static final String productIdPrefix;
    public static final String productIdTag;
    public static final PropertyCreator<ProductId> CREATOR;

    static {
      productIdPrefix = decode(toChars(""));
      productIdTag = decode(toChars(""));
      CREATOR = new ProductIdCreator();
    }

    public static final ProductId createNew() {
      ProductId productId = new ProductId();
      // The prefix is a format pattern whose placeholder receives the running version string.
      productId.setValue(StringUtils.format(productIdPrefix, new String[]{VersionInfo.getVersion()}));
      return productId;
    }

    ProductId() {
    }

    protected ProductId(String name, ICalParameters parameters) {
      super(name, parameters);
    }

    @Override
    protected String getTagName() {
      return productIdTag;
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 104 : 4) : 29) : 66) : 47));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x68;
      }
      return buffer;
    }

    @Override
    protected EWDPropriete getProperty() {
      return null;
    }
  }

  /**
   * One calendar event. It is built from an appointment through propertyClassList, or parsed and
   * then converted back by toRendezVous.
   */
  static final class Event extends ElementNode {
    private static final String separator;
    public static final String eventTag;
    private static final Class[] propertyClassList;
    public static final RecordCreator<Event> CREATOR;

    static {
      separator = decode(toChars(""));
      eventTag = decode(toChars(""));
      // Event's constructor walks this array in order, so its order is the order in which
      // components are added.
      propertyClassList = new Class[]{Uid.class, DateStart.class, DateEnd.class, DateTimeStamp.class, Organizer.class, Description.class, Summary.class, Location.class, Categories.class, Priority.class, Comment.class, Attendee.class, RecurrenceRule.class};
      CREATOR = new EventCreator();
    }

    public Event(WDRendezVous appointment) {
      super(null);
      for (Class cls : propertyClassList) {
        if (cls == Attendee.class) {
          // The invitee text is split by StringUtils.split, and each piece is parsed as an address
          // and becomes its own Attendee.
          String string = appointment.getProp(EWDPropriete.PROP_INVITE).getString();
          if (!StringUtils.isEmpty(string)) {
            for (String str : StringUtils.split(string)) {
              Attendee attendee = new Attendee();
              attendee.setValue(WDICalendar.addressConverter.parse(str));
              addComponent(attendee);
            }
          }
        } else {
          // The creator is looked up by reflection, and the linked EWDPropriete tells which
          // appointment property to read.
          ICalProperty property = WDICalendar.getPropertyCreator(cls).create();
          EWDPropriete prop = property.getProperty();
          if (prop != null) {
            // A stored repetition is ignored unless the appointment's repeat flag is on, so a
            // leftover rule on a non-repeating appointment is not written.
            if (prop == EWDPropriete.PROP_REPETITION
                && !appointment.getProp(EWDPropriete.PROP_AVECREPETITION).getBoolean()) {
              continue;
            }
            property.readFromObject(appointment.getProp(prop));
            // An all-day appointment keeps only the date part of its bounds
            if (appointment.isAllDay() && (cls == DateStart.class || cls == DateEnd.class)) {
              DateProperty dateProperty = (DateProperty) property;
              DateTimeValue dtValue = dateProperty.getValue();
              // A start or end that has a time of day is replaced by a value holding only its
              // year, month and day, which toRendezVous later reads back as all-day.
              if (dtValue.hasTime()) {
                dateProperty.setValue(new DateTimeValue(dtValue.getYear(), dtValue.getMonth(), dtValue.getDay()));
              }
            }
          }
          // Unset properties are left out, except that a missing identifier is replaced by a new
          // random one.
          if (!property.isUnset()) {
            addComponent(property);
          } else if (cls == Uid.class) {
            addComponent(Uid.createNew());
          }
        }
      }
    }

    public final WDRendezVous toRendezVous() {
      WDRendezVous appointment = new WDRendezVous();
      // Attendees are skipped here because applying them one by one would make each overwrite
      // PROP_INVITE; they are joined below instead.
      for (ICalProperty property : this.components.list()) {
        Class cls = property.getClass();
        if (cls != Attendee.class) {
          property.applyToObject(appointment);
          // A start without a time part marks the appointment as all-day, which mirrors the
          // trimming done in the constructor.
          if (cls == DateStart.class && !((DateStart) property).getValue().hasTime()) {
            appointment.setProp(EWDPropriete.PROP_JOURNEEENTIERE, true);
          }
        }
      }
      List<ICalProperty> list = this.components.getAll(Attendee.class);
      if (list != null && !list.isEmpty()) {
        // Each attendee's text form is appended, with separator between entries, and the result is
        // stored once as PROP_INVITE.
        StringBuilder sb = new StringBuilder();
        for (ICalProperty attendee : list) {
          if (sb.length() > 0) {
            sb.append(separator);
          }
          sb.append(attendee.toString());
        }
        appointment.setProp(EWDPropriete.PROP_INVITE, sb.toString());
      }
      return appointment;
    }

    Event() {
      super(null);
    }

    @Override
    public String getLabel() {
      return eventTag;
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 66 : 7) : 53) : 93) : 75));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x42;
      }
      return buffer;
    }
  }

  /**
   * Root calendar component that holds the Event children. It has no parent, hence the null passed
   * to super.
   */
  static final class ICalendar extends ElementNode {
    public static final String calendarTag;
    public static final RecordCreator<ICalendar> CREATOR;

    static {
      calendarTag = decode(toChars(""));
      CREATOR = new ICalendarCreator();
    }

    @Override
    public String getLabel() {
      return calendarTag;
    }

    ICalendar() {
      super(null);
    }

    private static String decode(final char[] buffer) {
      final int bufferLength = buffer.length;
      for (int i = 0; bufferLength > i; i++) {
        int mod = i % 5;
        buffer[i] = (char)(buffer[i] ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 44 : 91) : 34) : 94) : 25));
      }
      return new String(buffer).intern();
    }

    private static char[] toChars(final String input) {
      final char[] buffer = input.toCharArray();
      if (buffer.length == 1) {
        buffer[0] ^= 0x2c;
      }
      return buffer;
    }
  }
}
