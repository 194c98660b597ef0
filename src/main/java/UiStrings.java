// Строки интерфейса

public class UiStrings {

    /**
     * Public flag that starts as false; no code in this class ever changes it.
     */
    public boolean dirty = false;
    /**
     * Public string with a fixed starting value; this class never reads it.
     */
    public String resourcePrefix = "str_ar";

    /**
     * Builds both string tables in one pass. Every labels slot from 0 to 94 gets a value, so no
     * labels element is left null once construction finishes.
     */
    public UiStrings() {
        // Array lengths must exceed the highest index assigned below. Labels go up to 94, so the
        // length is 95, and messages go up to 29, so the length is 30. Assigning to index 95 would
        // throw ArrayIndexOutOfBoundsException.
        labels = new String[95];
        messages = new String[30];

  messages[0] = "";
  messages[1] = "";
  messages[2] = "";
  messages[3] = "";
  messages[4] = "";
  messages[5] = "";
  messages[6] = "";
  messages[7] = "";
  messages[8] = "";
  messages[9] = "";
  messages[10] = "";
  messages[11] = "";
  messages[12] = "";
  messages[13] = "";
  messages[14] = "";
  messages[15] = "";
  messages[16] = "";
  messages[17] = "";
  messages[18] = "";
  messages[19] = "";
  messages[20] = "";
  // These three captions repeat labels 7 to 9, but they are separate entries, so editing one array
  // does not change the other.
  messages[21] = "Далее";
  messages[22] = "Отмена";
  messages[23] = "Назад";
  // The help text names specific keys, such as 2, 4, 6 and 8 for moving and 0 for the pointer
  // mode. Nothing ties it to the real key handling, so it must be edited by hand if those keys
  // change.
  messages[24] = "Для перемещения по карте используйте стрелки или клавиши 2,4,6,8. Увеличение масштаба - 1, затем 5 или \"i\". Уменьшение масштаба - 3. Отображение текущего масштаба - 7. Пункт меню \"Указатель\" предназначен для просмотра названий улиц и станций метро при перемещении курсора. Переход в режим указателя также осуществляется с помощью клавиши 0. Для поиска улицы по названию выберите пункт меню \"Поиск\". Для ввода подряд двух букв, находящихся на одной клавише телефона, используйте клавишу \"Вправо\". Удаление буквы - \"c\" или *. Введите несколько букв, нажмите \"Далее\" и выберите нужную улицу из списка подходящих. В пункте меню \"Метро\" перемещение по ветке осуществляется стрелками \"Вверх\" и \"Вниз\" или клавишами 2 и 8. Перемещение между ветками - стрелками \"Влево\" и \"Вправо\" или клавишами 4 и 6. Для вывода станции метро на карту нажмите \"Показать\" или \"i\". ";

  labels[0] = "Поиск";
  labels[1] = "Метро";
  labels[2] = "";
  labels[3] = "";
  labels[4] = "Указатель";
  labels[5] = "Помощь";
  labels[6] = "Выход";

  labels[7] = "Далее";
  labels[8] = "Отмена";
  labels[9] = "Назад";

  labels[10] = "Настройки";
  labels[11] = "Загрузить";
  labels[12] = "На карту";
  labels[13] = "К списку";
    // Slots are filled out of numeric order, which is harmless because each line writes a distinct
    // index.
    labels[23] =  "";
    labels[24] =  "";
    labels[17] =  "";
    labels[16] =  "";
    labels[15] =  "";
    labels[14] =  "";

labels[18] = "";
labels[19] = "";
labels[20] = "";
labels[21] = "";
labels[22] = "";


/* типы улиц и категории */
  labels[25] = " ул.";
  // Street-type suffixes start with a space so they can be appended straight to a name: "Садовая"
  // + labels[25] gives "Садовая ул.".
  labels[26] = " пр-т";
  labels[27] = " пер.";
  labels[28] = " наб.";
  labels[29] = " шоссе";
  labels[30] = " лин.";
  labels[31] = " пр-д";
  labels[32] = "станции метро";
  labels[33] = "реки и каналы";
  labels[34] = "объекты";
  labels[35] = "";
  labels[36] = "";
  labels[37] = "";

  labels[38] = "Улица не найдена.";
  labels[39] = "Введите название";
  labels[40] = "улицы:";
  labels[41] = "Найдено:";
  labels[42] = "объекта:";
  labels[43] = "ничего";
  // The trailing space lets a value be appended directly after the caption.
  labels[44] = "Отображать: ";
  // A leading space, like the street types, so it can follow a name directly.
  labels[45] = " мост";


  labels[46] = "";
  labels[47] = "";

  labels[48] = "";
  labels[49] = "";
  labels[50] = "Поиск улицы";
  labels[51] = "";
  labels[52] = "";
  labels[53] = "";
  labels[54] = "Выбор улицы";
  labels[55] = "";
  labels[56] = "";
  labels[57] = "";
  labels[58] = "";
  labels[59] = "";
  labels[60] = "";
  labels[61] = "";
  labels[62] = "";
  labels[63] = "";
  labels[64] = "";
  labels[65] = "";
  labels[66] = "";
  labels[67] = "";
  labels[68] = "";
  labels[69] = "";
  labels[70] = "";
  labels[71] = "";
  labels[72] = "";
  labels[73] = "";
  labels[74] = "";
  labels[75] = "Показать";
  labels[76] = "";
  labels[77] = "";
  labels[78] = "";
  labels[79] = "";
  labels[80] = "";
  labels[81] = "";
  labels[82] = "";
  labels[83] = "";
  labels[84] = "";

  /* для настройки */
  labels[85] = "песочные часы";
  labels[86] = "высокая детализация";
  // Entries 88 to 90 are the layout choices that follow this heading.
  labels[87] = "Раскладка:";
  labels[88] = "стандартная";
  labels[89] = "Alcatel";
  labels[90] = "Siemens";
  labels[91] = "Выбрать";
  labels[92] = "";
  labels[93] = "";

  messages[26] = "Сброс RMS";
  // This is the highest labels index, which is why labels has length 95.
  labels[94] = "О программе";
  messages[27] = "Личные данные";
  // The text ends with a newline after asking for a code, and messages[29] starts with blank
  // lines. Anything placed between the two when they are joined lands on its own line.
  messages[28] =
    "Мобильная Информационная Система \"StreetGuide\" - Санкт-Петербург (версия \"Лайт\")\n\n" +
    "Эта версия программы является несетевой. Полная версия программы обладает всеми функциями данной версии и дополнительно позволяет получать информацию с сервера о маршрутах наземного транспорта и об объектах (кинотеатрах, театрах, музеях, клубах и т.д.). База данных на сервере содержит информацию о 600 маршрутах наземного транспорта и тысячах объектов. Маршрут транспорта можно отобразить на карте и посмотреть, по каким улицам он проходит. Объекты разбиты на рубрики и подрубрики, что значительно облегчает поиск нужного объекта. Полученные с сервера объекты также можно отобразить на карте и получить о каждом дополнительную инфориацию: телефон, WWW-адрес, репертуар, программу и т.д. База данных на сервере постоянно растет и обновляется. Более подробная информация доступна на сайтах streetguide.example и wap.streetguide.example\n\n" +
    "Введите приведенный ниже код в форме заказа при покупке полной версии и получите скидку 30% от стоимости приложения:\n";
  messages[29] = "\n\n_______\n\nВсе права принадлежат streetguide.example.\nПо всем вопросам обращаться по адресу:\ninfo@streetguide.example\n\n";

}

  /**
   * Fields are declared after the constructor. Java still creates them before the constructor body
   * runs. Callers read entries by fixed index.
   */
  public String[] labels;
  public String[] messages;

}
