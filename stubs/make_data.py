#!/usr/bin/env python3
"""Writes the data sets as one SQLite file a table: the COSoccer2 data set that the app ships in
src/main/assets/databases/COSoccer2 (and the data server serves), and the DemoLeague data set that
only the data server in stubs/data has. Images are plain one-colour squares.
Run from the project folder: python3 stubs/make_data.py"""
import os, sqlite3, struct, zlib

def png(rgb, size=32):
    row = b'\x00' + bytes(rgb) * size
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * size, 9)) + chunk(b'IEND', b''))

def dataset(folders, name, tables):
    """tables: {table: (columns, rows)}; TableVersions is added from the table list."""
    versions = [(t, 1, i) for i, t in enumerate(['TableVersions'] + list(tables))]
    tables = dict(tables, TableVersions=('TableName TEXT, Version INTEGER, TblOrder INTEGER', versions))
    for folder in folders:
        path = os.path.join(folder, name)
        os.makedirs(path, exist_ok=True)
        for table, (columns, rows) in tables.items():
            f = os.path.join(path, table + '.s3db')
            if os.path.exists(f):
                os.remove(f)
            db = sqlite3.connect(f)
            db.execute('CREATE TABLE %s (%s)' % (table, columns))
            db.executemany('INSERT INTO %s VALUES (%s)' % (table, ','.join('?' * (columns.count(',') + 1))), rows)
            db.commit()
            db.close()

ASSETS, SERVER = 'src/main/assets/databases', 'stubs/data'

products = ('ProductID TEXT, Enabled INTEGER, Available INTEGER, Title TEXT, ShortName TEXT, Description TEXT, '
            'Information TEXT, Database TEXT, TmZone TEXT, Season TEXT, Year INTEGER, Price REAL, NewProduct INTEGER, '
            'Tournament INTEGER, ComingSoon INTEGER, ComingSoonText TEXT, LastVersion INTEGER, MinAppVer TEXT, '
            'PushWeather INTEGER, PushSchedule INTEGER, PushRecord INTEGER, ImageID INTEGER, DatasetSortOrder INTEGER')
dataset([ASSETS, SERVER], 'COSoccer2', {
    'DataSets': (products, [
        ('premium_cosoccer2', 1, 1, 'Premium Upgrade', 'Premium', 'Forecasts, field addresses\\nand the stopwatch.',
         '', 'Premium', 'America/Denver', 'Fall', 2026, 1.99, 0, 0, 0, '', 99999, '1.0', 0, 0, 0, 1, 40),
        ('Fall2026_Demo', 1, 1, 'Demo League Fall 2026', 'Demo', 'Schedules and standings\\nof the Demo League.',
         'Schedules and standings of the Demo League.', 'DemoLeague', 'America/Denver', 'Fall', 2026, 0, 1, 0, 0, '',
         99999, '1.0', 1, 1, 0, 2, 30),
        ('spring2027_cup', 1, 1, 'Spring Cup 2027', 'Cup', 'The Spring Cup tournament.', '', 'SpringCup',
         'America/Denver', 'Spring', 2027, 2.99, 0, 1, 0, '', 99999, '1.0', 1, 1, 1, 3, 20),
        ('fall2027_league', 1, 0, 'Fall League 2027', 'Fall 27', 'The Fall League.', '', 'FallLeague',
         'America/Denver', 'Fall', 2027, 4.99, 0, 0, 1, 'Coming in August.', 99999, '1.0', 1, 1, 1, 4, 10)]),
    'DataSetImages': ('ID INTEGER, Image BLOB', [
        (1, png((0xE0, 0xB0, 0x20))), (2, png((0x20, 0x80, 0x20))), (3, png((0x20, 0x50, 0xC0))), (4, png((0x90, 0x90, 0x90)))]),
    'Fields': ('ID INTEGER, Name TEXT, Address TEXT, City TEXT, State TEXT, Zip TEXT, Country TEXT, Lat REAL, '
               'Long REAL, OtherFieldIds TEXT, Enabled INTEGER', [
        (1, 'North Park Field 1', '100 Park Ave', 'Denver', 'CO', '80202', 'USA', 39.7500, -104.9900, '2', 1),
        (2, 'North Park Field 2', '102 Park Ave', 'Denver', 'CO', '80202', 'USA', 39.7510, -104.9910, '', 1),
        (3, 'Creek Complex', '5 Creek Rd', 'Boulder', 'CO', '80301', 'USA', 40.0150, -105.2700, '', 1),
        (4, 'Prairie Field', '9 Main St', 'Cheyenne', 'WY', '82001', 'USA', 41.1400, -104.8200, '', 1),
        (5, 'Foothills Park', '1 River Dr', 'Calgary', 'AB', 'T2P', 'Canada', 51.0450, -114.0700, '', 1),
        (999, 'Bye', '', '', '', '', 'USA', 0, 0, '', 0)]),
    'DeviceOptions': ('TimeBetweenChecks INTEGER, FBURL TEXT, HelpMessage TEXT', [
        (30, 'http://www.example.org/cosoccer', 'Pick a league under Leagues, then add your teams with +.')]),
    'AllTeams': ('Dataset TEXT, Name TEXT, Age TEXT, Sex TEXT', [
        ('SpringCup', 'Comets', 'U12', 'Girls'), ('SpringCup', 'Rapids', 'U10', 'Boys'), ('DemoLeague', 'Eagles', 'U10', 'Boys')]),
    'WeatherImages': ('Icon TEXT, Image BLOB', [('sunny', png((0xF0, 0xC0, 0x00))), ('rain', png((0x40, 0x60, 0xA0)))]),
    'StateImages': ('Icon TEXT, Image BLOB', [
        ('CO', png((0x10, 0x40, 0x90))), ('WY', png((0x90, 0x40, 0x10))), ('AB', png((0xC0, 0x10, 0x10)))]),
    'DemoInfo': ('DemoVersion INTEGER, DemoText TEXT, DemoURL TEXT, StartDate TEXT', [
        (0, 'Follow us for field closures.', 'http://www.example.org/cosoccer', '2020-01-01 00:00:00')]),
})

teams = [  # ID, Name, Age, Sex, Division, League, ImageID, ClubID, LeagueSortOrder, DivisionSortOrder
    (1, 'Rapids', 'U10', 'Boys', 'Gold', 'Premier', 1, 1, 1, 1), (2, 'Eagles', 'U10', 'Boys', 'Gold', 'Premier', 2, 2, 1, 1),
    (3, 'Hawks', 'U10', 'Boys', 'Gold', 'Premier', 3, 3, 1, 1), (4, 'Lions', 'U10', 'Boys', 'Silver', 'Premier', 1, 1, 1, 2),
    (5, 'Tigers', 'U10', 'Boys', 'Silver', 'Premier', 2, 2, 1, 2), (6, 'Bears', 'U10', 'Boys', 'Red', 'Classic', 3, 3, 2, 1),
    (7, 'Wolves', 'U10', 'Boys', 'Red', 'Classic', 1, 1, 2, 1), (8, 'Comets', 'U12', 'Girls', 'Gold', 'Premier', 2, 2, 1, 1),
    (9, 'Stars', 'U12', 'Girls', 'Gold', 'Premier', 3, 3, 1, 1)]
games = 'ID INTEGER, GameName TEXT, ConferenceGame INTEGER, GameDate TEXT, Field TEXT, FieldID INTEGER, Home INTEGER, ' \
        'Away INTEGER, HomeScore INTEGER, AwayScore INTEGER, HomeName TEXT, AwayName TEXT, Forecast TEXT, ForecastIcon TEXT'
f1, f2, f3 = 'North Park Field 1', 'North Park Field 2', 'Creek Complex'
dataset([SERVER], 'DemoLeague', {
    'Teams': ('ID INTEGER, Name TEXT, Age TEXT, Sex TEXT, Division TEXT, League TEXT, ImageID INTEGER, ClubID INTEGER, '
              'LeagueSortOrder INTEGER, DivisionSortOrder INTEGER', teams),
    'TeamsRecord': ('ID INTEGER, Wins INTEGER, Losses INTEGER, Ties INTEGER, Points INTEGER, Rank INTEGER, '
                    'GoalsAgainst INTEGER, GoalsFor INTEGER', [
        (1, 2, 0, 1, 7, 1, 2, 6), (2, 1, 1, 1, 4, 2, 4, 4), (3, 0, 2, 0, 0, 3, 5, 1),
        (4, 1, 0, 0, 3, 1, 0, 2), (5, 0, 1, 0, 0, 2, 2, 0), (8, 1, 0, 0, -99, 1, 1, 3), (9, 0, 1, 0, -99, 2, 3, 1)]),
    'Games': (games, [
        (1, '', 1, '2025-09-06 09:00:00', f1, 1, 1, 2, 3, 1, '', '', '', ''),
        (2, '', 1, '2025-09-13 10:30:00', f3, 3, 3, 1, 1, 1, '', '', '', ''),
        (3, '', 0, '2025-09-20 09:00:00', f1, 1, 1, -1, 2, 0, '', 'Guest FC', '', ''),
        (4, '', 0, '2025-09-27 00:00:00', 'Bye', 999, 2, -1, -1, -1, '', '', '', ''),
        (5, '', 1, '2030-09-14 09:00:00', f1, 1, 2, 1, -1, -1, '', '', 'Sunny 72&deg', 'sunny'),
        (6, '', 1, '2030-09-14 10:30:00', f2, 2, 3, 4, -1, -1, '', '', 'Rain 55&deg', 'rain'),
        (7, '', 1, '2030-09-21 09:00:00', f3, 3, 1, 3, -1, -1, '', '', '', ''),
        (8, '', 0, '2030-09-14 12:00:00', f1, 1, 6, 7, -1, -1, '', '', '', ''),
        (9, '', 0, '2030-09-15 09:00:00', f3, 3, 8, 9, -1, -1, '', '', '', '')]),
    'PlayoffGames': (games + ', Age TEXT, Sex TEXT, League TEXT, PlayoffSortOrder INTEGER', [
        (1, 'Playoffs Semifinal', 0, '2030-10-04 09:00:00', f1, 1, 1, 4, -1, -1, '', '', '', '', 'U10', 'Boys', 'Premier', 1),
        (2, 'Playoffs Semifinal', 0, '2030-10-04 10:30:00', f1, 1, 2, 5, -1, -1, '', '', '', '', 'U10', 'Boys', 'Premier', 1),
        (3, 'Playoffs Final', 0, '2030-10-11 09:00:00', f1, 1, -1, -1, -1, -1, 'Winner SF1', 'Winner SF2', '', '',
         'U10', 'Boys', 'Premier', 2)]),
    'ClubImages': ('ID INTEGER, Image BLOB', [
        (1, png((0xC0, 0x20, 0x20))), (2, png((0x20, 0x20, 0xC0))), (3, png((0x20, 0xA0, 0x40)))]),
    'DemoInfo': ('DemoVersion INTEGER, DemoText TEXT, DemoURL TEXT, StartDate TEXT', [
        (1, 'Upgrade to Premium for forecasts and field addresses.', 'purchase://Premium', '2020-01-01 00:00:00')]),
})
